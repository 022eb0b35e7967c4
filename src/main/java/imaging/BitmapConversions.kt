/*
 * Converts a camera image to a bitmap: raw RGBA_8888 pixels are copied straight in, JPEG bytes are
 * decoded, and any other format throws UnsupportedOperationException.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.PixelFormat

import androidx.camera.core.d_2

object BitmapConversions {
    fun toBitmap(image: d_2): Bitmap {
        // The duplicate has its own position and limit, so rewinding it leaves the image's buffer
        // where it was.
        val buffer = image.buffer.duplicate()
        buffer.rewind()
        return when (image.format) {
            PixelFormat.RGBA_8888 -> {
                val bitmap = Bitmap.createBitmap(image.b(), image.a(), Bitmap.Config.ARGB_8888)
                // copyPixelsFromBuffer reads from the current position, which the rewind has set
                // to zero, and throws if the buffer holds too few bytes.
                bitmap.copyPixelsFromBuffer(buffer)
                bitmap
            }

            ImageFormat.JPEG -> {
                // After the rewind, remaining counts every byte up to the limit, so the whole
                // encoded image is copied.
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }

            else -> throw UnsupportedOperationException("Incorrect image format of the input image: ${image.format}")
        }
    }
}
