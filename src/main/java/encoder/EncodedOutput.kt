/*
 * Closeable output that only records that it was closed; closing again changes nothing.
 */
package encoder

import java.io.Closeable

class EncodedOutput : Closeable {
    var closed = false
        private set

    override fun close() {
        closed = true
    }
}
