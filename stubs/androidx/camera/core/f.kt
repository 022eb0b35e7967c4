// Stand-in for the camera library's safely closing image reader (outside code).
package androidx.camera.core

import readers.ReaderProxies

class f(val reader: ReaderProxies.IsolatedReader) {
    private var closed = false

    /** Closes the reader once, however often it is called. */
    fun c() {
        close()
    }

    fun close() {
        if (!closed) {
            closed = true
            reader.close()
        }
    }
}
