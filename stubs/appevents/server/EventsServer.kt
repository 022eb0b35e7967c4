// Plain stand-in for the app-events server (outside: a remote service): it keeps what a flush sends.
package appevents.server

import appevents.LoggedEvent

import java.util.Collections

object EventsServer {
    /**
     * Keeps sent events in this process's memory; nothing goes over the network, as it would with
     * the real service.
     */
    val received: MutableList<LoggedEvent> = Collections.synchronizedList(ArrayList())

    fun send(events: List<LoggedEvent>) {
        received.addAll(events)
    }
}
