/*
 * Drives DeferredRunnable once per mode number, each time on a freshly built target, and checks
 * the effect that mode has on it: controller states, released handles, closed sessions, cancelled
 * or failed futures, encoder states, redraws and relayout. The runnable runs on the test thread,
 * so work that a mode hands to another executor is only seen once the test drains that executor
 * itself.
 */
package app.dispatch

import android.app.Activity
import android.hardware.camera2.CameraCaptureSession
import android.view.View
import android.view.View.MeasureSpec.*
import android.widget.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import animation.*
import camerabase.DeferredSurface
import cameracore.SurfaceProviderRequest
import compat.CaptureSessionCompat
import dialogs.DialogView
import dropdown.DropdownEndIcon
import encoder.MediaEncoder
import encoder.MediaEncoder.State.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import states.StateNames
import java.io.*
import java.util.concurrent.ExecutionException
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class DeferredRunnableTest {
    val ctx = RuntimeEnvironment.getApplication()
    /**
     * Builds a new DeferredRunnable per call, so nothing carries from one check to the next except
     * through the target and shared singletons.
     */
    fun run(o: Any, m: Int) = DeferredRunnable(o, m).run()

    @Test fun m0Reopen() {
        for (s in 0..9) {
            val c = CameraDeviceController().apply { state = s }
            // Clearing the log first makes index 0 the message from this loop pass, not from an
            // earlier one.
            ShadowLog.clear()
            run(c.DeviceStateCallback().ErrorTimeoutTask(), 0)
            // Only state 3 leads to a reopen, which ends at state 1; every other state from 0 to 9
            // is logged by name and left as it was.
            assertEquals(if (s == 3) "Camera onError timeout, reopen it." else "Camera skip reopen at state: " + StateNames.nameOf(s),
                ShadowLog.getLogsForTag("CameraDeviceController")[0].msg)
            assertEquals(if (s == 3) 1 else s, c.state)
        }
    }

    @Test fun m1Release() {
        val got = ArrayList<Any>()
        val l = object : CaptureSessionHandle.Listener { override fun onRelease(handle: CaptureSessionHandle) { got += handle } }
        // Two distinct handles share one listener, and onRelease must see them in the set's
        // iteration order.
        val hs = setOf(CaptureSessionHandle(l), CaptureSessionHandle(l))
        run(hs, 1)
        assertEquals(hs.toList(), got)
    }

    @Test fun m2Untrack() {
        val s = DeferredSurface()
        // activeSurfaces is shared across tests, so the surface is added here and must be gone
        // after mode 2.
        SurfaceTracker.activeSurfaces += s
        run(s, 2)
        assertFalse(s in SurfaceTracker.activeSurfaces)
    }

    @Test fun m3Close() {
        val repo = SessionRepository()
        val q = ArrayList<Runnable>()
        // The executor only queues runnables, so work the session hands off stays pending until
        // the test runs q.
        val s = SyncedCaptureSession(repo) { q += it }
        // With no compatSession set, mode 3 throws and must leave closingSessions untouched.
        assertThrows(Exception::class.java) { run(s, 3) }
        assertTrue(repo.closingSessions.isEmpty())
        val cs = mock(CameraCaptureSession::class.java)
        var listed = false
        // Records, at the moment close() reaches the camera session, whether the session is
        // already listed as closing.
        doAnswer { listed = s in repo.closingSessions; null }.`when`(cs).close()
        s.compatSession = CaptureSessionCompat(cs)
        run(s, 3)
        assertTrue(listed)
        // Running the queued work is what takes the session back out of closingSessions.
        q.forEach { it.run() }
        assertTrue(repo.closingSessions.isEmpty())
    }

    @Test fun m4Cancel() {
        assertTrue(SurfaceProviderRequest().also { run(it, 4) }.surfaceFuture.isCancelled)
    }

    @Test fun m5Open() {
        for (s in 0..8) {
            val c = CameraDeviceController().apply { state = s }
            run(c.AvailabilityListener(), 5)
            // Of states 0 to 8, only 2 moves to 1; the rest stay as they were.
            assertEquals(if (s == 2) 1 else s, c.state)
        }
    }

    @Test fun m6Fail() {
        // The resolver gets the completer and mode 6 fails it, so get() wraps that failure in an
        // ExecutionException.
        val f = CallbackToFutureAdapter.getFuture<Any?> { run(it, 6); "" }
        val e = assertThrows(ExecutionException::class.java) { f.get() }
        assertEquals("Failed to snapshot: OpenGLRenderer not ready.", e.cause!!.message)
    }

    @Test fun m7Release() {
        for (s in MediaEncoder.State.values()) {
            // A direct executor, so release steps run inside run() and the final state is visible
            // at once.
            val e = MediaEncoder("e") { it.run() }.apply { state = s }
            run(e, 7)
            // Configured, started, paused and error encoders end released; stopping or
            // pending-start ones end in PENDING_RELEASE; any other state is left unchanged.
            assertEquals(when (s) {
                CONFIGURED, STARTED, PAUSED, ERROR -> RELEASED
                STOPPING, PENDING_START, PENDING_START_PAUSED -> PENDING_RELEASE
                else -> s
            }, e.state)
        }
    }

    @Test fun m8Play() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (on in listOf(true, false)) {
            val v = AnimationView(a)
            // Only the view attached to the activity should get the play action and a started
            // animator.
            if (on) a.setContentView(v)
            run(v, 8)
            assertEquals(on, AnimationView.UserAction.PLAY_OPTION in v.userActions)
            assertEquals(on, v.animationDrawable.animator.isStarted)
        }
    }

    @Test fun m9CloseQuietly() {
        var closed = false
        run(ZipInputStream(object : InputStream() {
            override fun read() = -1
            // close() both marks the call and throws; the test passes only if mode 9 swallows that
            // IOException.
            override fun close() { closed = true; throw IOException() }
        }), 9)
        assertTrue(closed)
    }

    @Test fun m10Deliver() {
        var got: Any? = null
        run(AnimationTask("r") { got = it }, 10)
        assertEquals("r", got)
    }

    @Test fun m11Invalidate() {
        val v = DialogView(ctx)
        // Clears the flag so that only an invalidate done by mode 11 counts.
        shadowOf(v).clearWasInvalidated()
        run(v, 11)
        assertTrue(shadowOf(v).wasInvalidated())
    }

    @Test fun m12FollowPopup() {
        for (p in listOf(true, false)) {
            val b = CheckBox(ctx).apply { isChecked = !p }
            val t = object : AutoCompleteTextView(ctx) { override fun isPopupShowing() = p }
            // Checkbox and popupShown start opposite to the popup's state, so the test sees both
            // set to follow it.
            val i = DropdownEndIcon(t, b).apply { popupShown = !p }
            run(i, 12)
            assertEquals(p, b.isChecked)
            assertEquals(p, i.popupShown)
        }
    }

    @Test fun otherModeRelayout() {
        val got = ArrayList<Int>()
        val v = object : View(ctx) {
            override fun onMeasure(w: Int, h: Int) { got += listOf(w, h); super.onMeasure(w, h) }
            override fun onLayout(c: Boolean, l: Int, t: Int, r: Int, b: Int) { got += listOf(l, t, r, b) }
        }
        // Bounds from 1,2 to 31,42 give a 30 by 40 view; calls made by this first layout are
        // cleared next.
        v.layout(1, 2, 31, 42)
        got.clear()
        run(v, 13)
        // Mode 13 re-measures with the current size as EXACTLY specs (31 − 1 = 30, 42 − 2 = 40)
        // and lays out again at the same bounds.
        assertEquals(listOf(makeMeasureSpec(30, EXACTLY), makeMeasureSpec(40, EXACTLY), 1, 2, 31, 42), got)
    }
}
