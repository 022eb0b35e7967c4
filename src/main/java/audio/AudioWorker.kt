/*
 * Moves data from a stream to a consumer one buffer at a time, up to 4096 bytes per step.
 */
package audio

import functions.ValueConsumer

import java.io.InputStream

class AudioWorker(private val source: InputStream, private val sink: ValueConsumer<ByteArray>) {
    private val buffer = ByteArray(4096)

    /** Reads one buffer from the source; nothing reaches the sink at end of stream. */
    fun step() {
        val read = source.read(buffer)
        if (read > 0) {
            // Only the bytes read are copied, because the buffer is reused; a 100-byte read sends
            // exactly 100 bytes.
            sink.accept(buffer.copyOf(read))
        }
    }
}
