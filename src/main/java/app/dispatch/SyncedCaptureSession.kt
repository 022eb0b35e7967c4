/*
 * Capture session subclass that passes the repository and executor to the base session unchanged;
 * its companion only logs that a close is being prepared.
 */
package app.dispatch

import android.util.Log

import java.util.concurrent.Executor

class SyncedCaptureSession(repository: SessionRepository, executor: Executor) :
    BaseCaptureSession(repository, executor) {
    companion object {
        fun prepareClose() {
            Log.d("SyncedCaptureSession", "Session call close()")
        }
    }
}
