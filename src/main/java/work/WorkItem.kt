/*
 * Work item identified by a key, which the task queue uses to merge items.
 */
package work

class WorkItem(private val key: Any) {
    fun key() = key
}
