/*
 * Executor that posts each command to a handler, so the command runs later on that handler's
 * thread.
 */
package executors

import android.os.Handler

import java.util.concurrent.Executor

class CallbackExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
