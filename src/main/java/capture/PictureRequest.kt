/*
 * Each outcome reaches the callback through its own mode-based runnable: captured bytes, a saved
 * file, an error, or a postview bitmap.
 */
package capture

import android.graphics.Bitmap

import cameracore.CaptureException

import java.io.File

/**
 * A picture to take: kept in memory when [outputTarget] is null, else saved to that file.
 */
class PictureRequest(val outputTarget: File?, val callback: Callback) {
    interface Callback {
        fun onCaptured(image: ByteArray)

        fun onSaved(file: File)

        fun onError(error: CaptureException)

        fun onPostview(bitmap: Bitmap)
    }
}
