/*
 * Holds the camera device state callback that device events are forwarded to.
 */
package compat

import android.hardware.camera2.CameraDevice

class DeviceCallbacks {
    class StateCallbackForwarder(val delegate: CameraDevice.StateCallback)
}
