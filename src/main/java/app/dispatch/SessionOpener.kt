/*
 * Keeps the completer of a session-open future so it can be completed later; binding again
 * replaces the earlier completer.
 */
package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

class SessionOpener {
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    fun bindCompleter(completer: CallbackToFutureAdapter.Completer<Any?>) {
        this.completer = completer
    }
}
