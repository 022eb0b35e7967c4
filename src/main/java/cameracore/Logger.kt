/*
 * Error logging helpers over Android's log, with or without a throwable cause.
 */
package cameracore

import android.util.Log

object Logger {
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun errorWithCause(tag: String, message: String, cause: Throwable?) {
        Log.e(tag, message, cause)
    }
}
