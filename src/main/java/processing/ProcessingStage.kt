/*
 * Processing stage whose postview converter repackages an input packet's image with that image's
 * format and the packet's rotation; the picture request travels along in the input packet.
 */
package processing

import androidx.camera.core.d_2

import capture.PictureRequest
import packet.ImagePacket

class ProcessingStage {
    val postviewConverter = PostviewConverter()

    class PostviewConverter {
        // Declared to return Any even though it builds an ImagePacket, so callers must cast the
        // result.
        fun convert(packet: InputPacket): Any =
            ImagePacket(packet.image(), packet.image().format, packet.rotationDegrees)
    }

    class InputPacket(private val request: PictureRequest, private val image: d_2, val rotationDegrees: Int) {
        fun request() = request

        fun image() = image
    }
}
