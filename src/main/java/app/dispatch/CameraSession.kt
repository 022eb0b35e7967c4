package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

class CameraSession {
    val ms = Any()
    var mReleaseCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
