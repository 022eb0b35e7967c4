/*
 * Runs one of two jobs chosen by mode, casting its untyped arguments to match: 6 passes a capture
 * error to a picture request's callback, and 13 completes a future with the state of the encoder
 * behind an input source.
 */
package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

import cameracore.CaptureException
import capture.PictureRequest
import encoder.MediaEncoder

class CallbackRunnable(
    val mode: Int,
    val first: Any,
    val second: Any?
) : Runnable {
    override fun run() {
        // Other modes do nothing, and arguments of the wrong type throw ClassCastException.
        when (mode) {
            6 -> (first as PictureRequest).callback.onError(second as CaptureException)

            13 -> {
                @Suppress("UNCHECKED_CAST")
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                // The future receives the encoder's state as it is when this runnable runs.
                completer.set((first as MediaEncoder.InputSource).outer.state)
            }
        }
    }
}
