/*
 * Buffer that records its cancellation; cancel may be called any number of times.
 */
package encoder

class InputBuffer {
    var cancelled = false
        private set

    fun cancel() {
        cancelled = true
    }
}
