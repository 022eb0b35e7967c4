/*
 * Immutable bundle of image data with its format and rotation in degrees.
 */
package packet

class ImagePacket<T>(private val data: T, private val format: Int, private val rotationDegrees: Int) {
    fun data() = data

    fun format() = format

    fun rotationDegrees() = rotationDegrees
}
