/*
 * Shared helpers: an executor for the main thread, and checks that throw on a null value or a
 * false condition.
 */
package shared

import android.os.Handler
import android.os.Looper

import executors.CallbackExecutor

object Utils {
    /** Runs results on the main thread. */
    fun resultExecutor() = CallbackExecutor(Handler(Looper.getMainLooper()))

    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /**
     * A null message gives an IllegalStateException without a message.
     */
    fun checkState(condition: Boolean, message: String?) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
