/*
 * tryMerge replaces the pending item that has the same key and reports whether one was there; an
 * item with a new key is not added.
 */
package queue

import work.WorkItem

/**
 * Work items by key; an item whose key is already pending replaces the pending one.
 */
class TaskQueue {
    val pendingByKey: MutableMap<Any, WorkItem> = HashMap()
    val backlog: MutableList<WorkItem> = ArrayList()

    fun tryMerge(item: WorkItem) = pendingByKey.replace(item.key(), item) != null
}
