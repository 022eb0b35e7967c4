/*
 * Thin wrappers over Android's log for camera errors, with an optional cause, and warnings.
 */
package camera

import android.util.Log

object CameraLog {
    fun logError(tag: String, message: String, cause: Throwable?) {
        Log.e(tag, message, cause)
    }

    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
    }
}
