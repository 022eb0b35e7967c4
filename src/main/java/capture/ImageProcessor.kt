/*
 * Turns captured bytes into a result: in memory it returns the request's own array without
 * copying, and for a file it writes the bytes to the picture request's target and returns that
 * file.
 */
package capture

import cameracore.CaptureException

import java.io.File
import java.io.IOException

class ImageProcessor {
    fun processInMemory(request: Request): ByteArray = request.data

    fun processToFile(request: Request): File {
        // Throws NullPointerException when the request has no target, so only requests with a file
        // may come here.
        val file = request.getCaptureRequest().outputTarget!!
        try {
            file.writeBytes(request.data)
        } catch (e: IOException) {
            // Callers get a CaptureException that keeps the original IOException as its cause.
            throw CaptureException("Failed to write to $file", e)
        }
        return file
    }

    class Request(val data: ByteArray, private val captureRequest: PictureRequest) {
        fun getCaptureRequest() = captureRequest
    }
}
