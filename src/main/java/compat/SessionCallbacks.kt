/*
 * Holds the capture session state callback that session events are forwarded to.
 */
package compat

import android.hardware.camera2.CameraCaptureSession

class SessionCallbacks {
    class StateCallbackForwarder(val delegate: CameraCaptureSession.StateCallback)
}
