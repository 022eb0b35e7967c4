/*
 * Mode 2 tells the picture request's callback that its image was saved to the given file; other
 * modes do nothing.
 */
package compat

import capture.PictureRequest

import java.io.File

class DeliveryRunnable(val mode: Int, val first: Any, val second: Any?) : Runnable {
    override fun run() {
        when (mode) {
            2 -> (first as PictureRequest).callback.onSaved(second as File)
        }
    }
}
