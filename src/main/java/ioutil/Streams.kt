/*
 * Closes a closeable that may be null and ignores any IOException; other exceptions still
 * propagate.
 */
package ioutil

import java.io.Closeable
import java.io.IOException

object Streams {
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
