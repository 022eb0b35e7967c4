/*
 * Logs named events for an app by handing a runnable to the event queue's executor, and keeps one
 * process-wide flush mode that starts as automatic.
 */
package appevents

import android.content.Context
import android.os.Bundle

import app.dispatch.ActionRunnable

class EventsLogger(private val context: Context, private val applicationId: String?) {
    fun logEvent(name: String, parameters: Bundle?) {
        // No access token is used; without an explicit application id, the context's package name
        // becomes the app id.
        val appId = AccessTokenAppId(null, applicationId ?: context.packageName)
        // The queue's executor has a single thread, so events are handled in the order they were
        // logged.
        EventQueue.executor.execute(ActionRunnable(17, appId, LoggedEvent(name, parameters)))
    }

    object Settings {
        @Volatile
        private var flushBehavior = LoggerOptions.FlushMode.AUTO

        fun getFlushBehavior() = flushBehavior

        fun setFlushBehavior(mode: LoggerOptions.FlushMode) {
            flushBehavior = mode
        }
    }
}
