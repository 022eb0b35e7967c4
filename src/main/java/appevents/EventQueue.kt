/*
 * Shared queue for app events: events gather in the collection, and flush drains it and sends each
 * app's events to the server, either when called directly or from the timer runnable run by the
 * single-thread scheduler.
 */
package appevents

import appevents.server.EventsServer

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

object EventQueue {
    val eventCollection = EventCollection()
    val flushThreshold = 100
    /**
     * Volatile, since the timer runnable clears it on the executor thread while other threads read
     * it.
     */
    @Volatile
    var scheduledFlush: ScheduledFuture<*>? = null
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val flushRunnable = Runnable {
        // The handle is cleared before flushing, marking that no timer flush is pending.
        scheduledFlush = null
        flush(FlushTrigger.TIMER)
    }

    fun flush(reason: FlushTrigger) {
        // Only the drain holds the collection's lock; sending happens outside it, so threads
        // adding events aren't held up by the send.
        val drained = synchronized(eventCollection) { eventCollection.drain() }
        for (state in drained.values) {
            EventsServer.send(state.events)
        }
    }
}
