/*
 * Holds a picture request callback that may be null.
 */
package capture

class CaptureRequestHolder(private val callback: PictureRequest.Callback?) {
    fun getCallback() = callback
}
