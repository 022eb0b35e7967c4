/*
 * Groups logged events into one state per app id, created on first lookup, and can count them all
 * or hand every state over at once.
 */
package appevents

/**
 * Events waiting to be flushed, per app id. Callers synchronize on the collection.
 */
class EventCollection {
    private val states = HashMap<AccessTokenAppId, EventsState>()

    fun getEventsState(id: AccessTokenAppId) = states.getOrPut(id) { EventsState() }

    fun getEventCount() = states.values.sumOf { it.events.size }

    /** Takes every state out of the collection. */
    fun drain(): Map<AccessTokenAppId, EventsState> {
        // The map is copied before it is cleared, so the returned states stay intact while the
        // collection starts empty again.
        val drained = HashMap(states)
        states.clear()
        return drained
    }
}

class EventsState {
    val events: MutableList<LoggedEvent> = ArrayList()

    fun addEvent(event: LoggedEvent) {
        events.add(event)
    }
}
