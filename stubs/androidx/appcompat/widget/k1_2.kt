// Stand-in for a library's runnable (outside code): mode 1 takes a closed session out of its repository.
package androidx.appcompat.widget

import app.dispatch.BaseCaptureSession

class k1_2(private val obj: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val session = obj as BaseCaptureSession
                synchronized(session.repository.lock) {
                    session.repository.closingSessions.remove(session)
                }
            }
        }
    }
}
