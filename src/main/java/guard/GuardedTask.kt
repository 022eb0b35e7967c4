/*
 * A unit of work that returns a result of any type, possibly null.
 */
package guard

interface GuardedTask {
    fun execute(): Any?
}
