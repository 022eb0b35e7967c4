/*
 * Request callback types, one of them notified of progress.
 */
package requests

class RequestHub {
    interface Callback

    interface ProgressCallback : Callback {
        fun notifyProgress()
    }
}
