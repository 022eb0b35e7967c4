// Stand-in for the camera library's image conversion (outside code): YUV_420_888 to RGBA_8888 with rotation.
package androidx.camera.core

import android.graphics.ImageFormat
import android.graphics.PixelFormat

import java.nio.ByteBuffer

object ImageProcessingUtil {
    /**
     * Converts [yuvImage] (Y, then U, then V planes in its one buffer) into [buffer] as RGBA, turned
     * clockwise by [rotationDegrees]. Gives an image of [out]'s size, or null for an input that is no
     * YUV image.
     */
    fun d(yuvImage: d_2, out: f, buffer: ByteBuffer, rotationDegrees: Int, mirror: Boolean): d_2? {
        if (yuvImage.format != ImageFormat.YUV_420_888) {
            return null
        }
        val width = yuvImage.b()
        val height = yuvImage.a()
        val yuv = yuvImage.buffer
        val uOffset = width * height
        val vOffset = uOffset + (width / 2) * (height / 2)
        val outWidth = if (rotationDegrees % 180 != 0) height else width
        for (y in 0 until height) {
            for (x in 0 until width) {
                val luma = yuv.get(y * width + x).toInt() and 0xff
                val chroma = (y / 2) * (width / 2) + x / 2
                val u = (yuv.get(uOffset + chroma).toInt() and 0xff) - 128
                val v = (yuv.get(vOffset + chroma).toInt() and 0xff) - 128
                val (outX, outY) = when (rotationDegrees) {
                    90 -> height - 1 - y to x
                    180 -> width - 1 - x to height - 1 - y
                    270 -> y to width - 1 - x
                    else -> x to y
                }
                val index = (outY * outWidth + outX) * 4
                buffer.put(index, clamp(luma + 1.402 * v))
                buffer.put(index + 1, clamp(luma - 0.344 * u - 0.714 * v))
                buffer.put(index + 2, clamp(luma + 1.772 * u))
                buffer.put(index + 3, 0xff.toByte())
            }
        }
        return d_2(out.reader.width, out.reader.height, PixelFormat.RGBA_8888, buffer)
    }

    private fun clamp(value: Double) = value.toInt().coerceIn(0, 255).toByte()
}
