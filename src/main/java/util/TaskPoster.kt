/*
 * Posts runnables to the main thread, making a new main-looper executor on every call.
 */
package util

import shared.Utils

object TaskPoster {
    fun post(runnable: Runnable) {
        Utils.resultExecutor().execute(runnable)
    }
}
