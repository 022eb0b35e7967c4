/*
 * Remembers whether the pager's initial index has been set; only the setter changes the flag.
 */
package pager

class PagerHost {
    var initialIndexSet = false
        private set

    fun setDidSetInitialIndex(set: Boolean) {
        initialIndexSet = set
    }
}
