// Stand-in for the camera library's safely closing image reader (outside code).
package androidx.camera.core

import readers.ReaderProxies

class f(val reader: ReaderProxies.IsolatedReader) {
    /** Closes the reader once, however often it is called. */
    fun c() {
        close()
    }

    fun close() {
        if (!reader.closed) {
            reader.close()
        }
    }
}
