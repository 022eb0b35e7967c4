/*
 * Keeps the device state as an int and opens the camera by logging and then setting state 1; the
 * reopen scheduler reopens through the same method, and the inner callback classes expose their
 * enclosing objects as outer.
 */
package app.dispatch

import android.util.Log

/**
 * States follow [states.StateNames]: 1 is OPENING.
 */
class CameraDeviceController {
    @JvmField
    var state = 0
    val reopenScheduler = ReopenScheduler()

    fun setState(state: Int) {
        this.state = state
    }

    fun debugLog(message: String) {
        Log.d("CameraDeviceController", message)
    }

    fun tryOpen(fromScheduler: Boolean) {
        debugLog("Opening camera, from scheduler: $fromScheduler")
        // The state is set whatever it was before; fromScheduler only changes the log text.
        setState(1)
    }

    inner class ReopenScheduler {
        fun trigger() {
            tryOpen(true)
        }
    }

    inner class DeviceStateCallback {
        val outer get() = this@CameraDeviceController

        inner class ErrorTimeoutTask {
            val outer get() = this@DeviceStateCallback
        }
    }

    inner class AvailabilityListener {
        val outer get() = this@CameraDeviceController
    }
}
