/*
 * Holds a session lock and, when a release is pending, the completer for the release future.
 */
package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

class CameraSession {
    val sessionLock = Any()
    var mReleaseCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
