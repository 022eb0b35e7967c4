/*
 * Holds the completer, if any, for the future that signals readiness to release.
 */
package recording

import androidx.concurrent.futures.CallbackToFutureAdapter

class EncoderSession {
    var readyToReleaseCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
