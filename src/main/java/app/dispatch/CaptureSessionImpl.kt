/*
 * Capture session implementation holding the callback through which session events are dispatched.
 */
package app.dispatch

class CaptureSessionImpl(val stateCallback: StateCallback) {
    interface StateCallback {
        fun dispatchSessionEvent(event: CaptureSession)
    }
}

class CaptureSession
