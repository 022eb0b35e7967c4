/*
 * Declares a section of code run under a guard, returning a result of any type.
 */
package sync

interface SyncGuard {
    interface Section {
        fun execute(): Any?
    }
}
