/*
 * Mode 0 hands the captured bytes to the picture request's callback; other modes do nothing.
 */
package capture

class ResultRunnable(val mode: Int, val first: Any, val second: Any?) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (first as PictureRequest).callback.onCaptured(second as ByteArray)
        }
    }
}
