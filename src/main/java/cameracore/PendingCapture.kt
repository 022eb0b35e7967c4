/*
 * Pairs a processor with a request and runs action mode 7 on them on the calling thread; its
 * callback arrives later on the main looper.
 */
package cameracore

import app.dispatch.ActionRunnable
import capture.ImageProcessor

class PendingCapture(private val processor: ImageProcessor, private val request: ImageProcessor.Request) {
    fun process() {
        ActionRunnable(7, processor, request).run()
    }
}
