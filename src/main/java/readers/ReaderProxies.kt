/*
 * Makes readers that only record their size, format and image limit, and whether they have been
 * closed.
 */
package readers

import java.io.Closeable

object ReaderProxies {
    /** A reader that keeps its images in memory, apart from any camera. */
    fun createIsolated(width: Int, height: Int, format: Int, maxImages: Int) =
        IsolatedReader(width, height, format, maxImages)

    class IsolatedReader(val width: Int, val height: Int, val format: Int, val maxImages: Int) : Closeable {
        var closed = false
            private set

        // Closing only sets the flag, so closing twice is harmless.
        override fun close() {
            closed = true
        }
    }
}
