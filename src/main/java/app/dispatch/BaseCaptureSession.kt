/*
 * Capture sessions share a repository, whose lock guards its list of closing sessions, and an
 * executor; reading compatSession before it is assigned throws.
 */
package app.dispatch

import compat.CaptureSessionCompat

import java.util.concurrent.Executor

open class BaseCaptureSession(val repository: SessionRepository, val executor: Executor) {
    /** Set by openCaptureSession. */
    lateinit var compatSession: CaptureSessionCompat
}

class SessionRepository {
    val lock = Any()
    val closingSessions: MutableList<BaseCaptureSession> = ArrayList()
}
