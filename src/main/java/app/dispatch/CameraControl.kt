/*
 * Camera control that appends submitted requests to its processor's queue and keeps capture
 * listeners along with the executor each one runs on.
 */
package app.dispatch

import camerabase.CaptureListener

import java.util.concurrent.Executor

class CameraControl(val requestProcessor: RequestProcessor) {
    val callbackSet = CallbackSet()

    fun submit(request: RequestProcessor.Request) {
        requestProcessor.requests.add(request)
    }

    class CallbackSet {
        val callbacks: MutableSet<CaptureListener> = HashSet()
        val executors: MutableMap<CaptureListener, Executor> = HashMap()
    }
}
