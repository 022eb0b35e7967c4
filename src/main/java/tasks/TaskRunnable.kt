/*
 * Mode 5 delivers a postview bitmap to the picture request's callback; other modes do nothing.
 */
package tasks

import android.graphics.Bitmap

import capture.PictureRequest

class TaskRunnable(val mode: Int, val first: Any, val second: Any?) : Runnable {
    override fun run() {
        when (mode) {
            5 -> (first as PictureRequest).callback.onPostview(second as Bitmap)
        }
    }
}
