/*
 * Encoder state machine that logs every transition: release moves straight to RELEASED from any
 * state, and resume acts only from PAUSED. Inner input sources reach their encoder as outer and
 * keep a set of snackbar items.
 */
package encoder

import android.util.Log

import alerts.SnackbarItem

import java.util.concurrent.Executor

class MediaEncoder(val tag: String, val executor: Executor) {
    var state = State.CONFIGURED

    fun releaseNow() {
        updateState(State.RELEASED)
    }

    fun updateState(state: State) {
        // The old state is logged before the assignment, for example PAUSED --> STARTED.
        Log.d(tag, "Transitioning encoder internal state: ${this.state} --> $state")
        this.state = state
    }

    fun resume() {
        // From any other state, resume does nothing.
        if (state == State.PAUSED) {
            updateState(State.STARTED)
        }
    }

    enum class State {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }

    inner class InputSource {
        val snackbars: MutableSet<SnackbarItem> = HashSet()
        val outer get() = this@MediaEncoder
    }

    class InputTracker(val outer: MediaEncoder)
}
