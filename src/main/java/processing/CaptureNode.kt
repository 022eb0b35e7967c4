/*
 * Capture node holding the listener that receives each capture outcome.
 */
package processing

import camera.CaptureFlow

class CaptureNode(private val listener: Listener) {
    fun listener() = listener

    fun interface Listener {
        fun deliver(outcome: CaptureFlow.Outcome)
    }
}
