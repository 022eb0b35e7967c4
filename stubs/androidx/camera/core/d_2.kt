// Stand-in for the camera library's image (outside code): one ByteBuffer of data in the given format.
package androidx.camera.core

import java.nio.ByteBuffer

class d_2(private val width: Int, private val height: Int, val format: Int, val buffer: ByteBuffer) {
    var closed = false
        private set

    fun b() = width

    fun a() = height

    fun close() {
        closed = true
    }
}
