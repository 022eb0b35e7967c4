/*
 * Runs the given action on the caller's thread each time refresh is called.
 */
package controls

class RefreshController(private val onRefresh: Runnable) {
    fun refresh() {
        onRefresh.run()
    }
}
