/*
 * Handle that carries the listener to notify, passing the handle itself, when it is released.
 */
package app.dispatch

class CaptureSessionHandle(private val listener: Listener) {
    fun getListener() = listener

    interface Listener {
        fun onRelease(handle: CaptureSessionHandle)
    }
}
