/*
 * The store hands out copies of its contexts, so changes made while contexts are being rescheduled
 * don't affect the pass, and the scheduler records each context with its attempt number.
 */
package scheduling

/**
 * Reschedules every context that the store holds.
 */
class ContextRescheduler(val store: ContextStore, val scheduler: ContextScheduler)

class ContextStore {
    val contexts: MutableList<Any> = ArrayList()

    /**
     * Returns a copy, so later changes to contexts don't show in it.
     */
    fun loadContexts(): List<Any> = ArrayList(contexts)
}

class ContextScheduler {
    /** Each context with the attempt it was scheduled for. */
    val scheduled: MutableList<Pair<Any, Int>> = ArrayList()

    fun schedule(context: Any, attempt: Int) {
        scheduled.add(context to attempt)
    }
}
