/*
 * Wraps a camera2 capture session in an Impl that holds it.
 */
package compat

import android.hardware.camera2.CameraCaptureSession

class CaptureSessionCompat(session: CameraCaptureSession) {
    val impl = Impl(session)

    class Impl(val session: CameraCaptureSession)
}
