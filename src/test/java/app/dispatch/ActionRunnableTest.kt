/*
 * Checks ActionRunnable by running each mode against real or mocked targets and then asserting the
 * effect. The modes covered are camera control and session jobs, image processing results posted
 * to the main looper, surface termination and live-data futures, recording jobs, app event logging
 * under both flush modes, and a few other callbacks. Every test shares got, which collects
 * callback values in arrival order, and cb, which records picture callbacks into it.
 */
package app.dispatch

import alerts.*
import android.graphics.*
import android.hardware.camera2.*
import android.view.*
import androidx.camera.core.d_2
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import appevents.*
import appevents.server.*
import audio.*
import camerabase.*
import cameracore.*
import capture.*
import com.google.firebase.remoteconfig.interop.rollouts.*
import compat.*
import encoder.*
import functions.*
import recording.*
import requests.*
import toggle.*
import webview.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.*
import org.robolectric.shadows.*
import java.io.*
import java.nio.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    // Builds and runs the runnable at once on the test thread, so any effect that isn't posted
    // elsewhere is visible when it returns.
    val run = { m: Int, s: Any, t: Any? -> ActionRunnable(m, s, t).run() }
    val got = ArrayList<Any?>()
    // Records captured bytes, saved files and errors into got; postviews are ignored.
    val cb = object : PictureRequest.Callback {
        override fun onCaptured(image: ByteArray) { got += image }
        override fun onSaved(file: File) { got += file }
        override fun onError(error: CaptureException) { got += error }
        override fun onPostview(bitmap: Bitmap) {}
    }

    @Test
    fun cameraJobs() {
        val (c, gone, kept) = Triple(CameraControl(RequestProcessor()), CaptureListener(), CaptureListener())
        // Both listeners get a callback entry and an executor, so the test can see mode 0 remove
        // one listener from both collections.
        val set = c.callbackSet.apply { for (l in listOf(gone, kept)) { callbacks += l; executors[l] = Executor {} } }
        run(0, c, gone); assertEquals(setOf(kept), set.callbacks); assertEquals(setOf(kept), set.executors.keys)
        val r = RequestProcessor.Request()
        // Mode 1 submits the request to the control's processor queue.
        run(1, c, r); assertEquals(listOf(r), c.requestProcessor.requests)
        val o = SessionOpener()
        // getFuture runs its block at once, so mode 2 binds the completer to the opener before set
        // is called on it.
        val f = getFuture<Any?> { run(2, o, it); "" }
        o.completer!!.set("s"); assertEquals("s", f.get())
        val (cs, sc) = mock<CameraCaptureSession>() to mock<CameraCaptureSession.StateCallback>()
        // Mode 3 forwards the mocked session to onReady, and mode 4 forwards the mocked device to
        // onOpened.
        run(3, SessionCallbacks.StateCallbackForwarder(sc), cs); verify(sc).onReady(cs)
        val (cd, dc) = mock<CameraDevice>() to mock<CameraDevice.StateCallback>()
        run(4, DeviceCallbacks.StateCallbackForwarder(dc), cd); verify(dc).onOpened(cd)
        val (v, sf) = StateValue() to Surface(SurfaceTexture(0))
        // Mode 5 gives the state value to the listener, and mode 6 hands the consumer a result
        // with code 4 and the given surface, so got holds value, 4, surface.
        run(5, v, object : StateObservable.Listener { override fun onUpdate(value: StateValue) { got += value } })
        run(6, ValueConsumer<SurfaceResult> { got += it.code; got += it.surface }, sf)
        assertEquals(listOf(v, 4, sf), got)
    }

    @Test
    fun imageJobs() {
        val bytes = byteArrayOf(1, 2)
        // Runs mode 7, checks that nothing arrived synchronously, then idles the main looper so
        // the posted callback runs, and returns the value it recorded.
        val take = { to: File? ->
            run(7, ImageProcessor(), ImageProcessor.Request(bytes, PictureRequest(to, cb)))
            assertTrue(got.isEmpty()); ShadowLooper.idleMainLooper()
            got.removeAt(0)
        }
        // A null target keeps the image in memory, and the very same array comes back.
        assertSame(bytes, take(null))
        val file = File.createTempFile("img", null)
        // With a file target, the callback gets the file and the bytes are written to it.
        assertEquals(file, take(file)); assertArrayEquals(bytes, file.readBytes())
        // A path under a regular file can't be written, so the callback gets a CaptureException
        // caused by an IOException.
        assertTrue((take(File(file, "x")) as CaptureException).cause is IOException)
        file.delete()
        val image = d_2(1, 1, 0, ByteBuffer.allocate(1))
        run(8, CaptureRequestHolder(cb), image)
        // Mode 8 throws NullPointerException when the holder's callback is null.
        assertThrows(NullPointerException::class.java) { run(8, CaptureRequestHolder(null), image) }
    }

    @Test
    fun surfaceAndResultJobs() {
        val (s, bad) = DeferredSurface() to DeferredSurface()
        // The shared active count is captured before the run; closing an unused surface completes
        // its future, and mode 9 then lowers the count by one.
        val (a, n) = DeferredSurface.activeCount.let { it to it.get() }
        s.close(); run(9, s, "trace"); assertEquals(n - 1, a.get())
        bad.terminationCompleter.setException(IOException())
        // A failed termination makes mode 9 throw IllegalArgumentException, and the log must still
        // contain the trace text that was passed in.
        assertThrows(IllegalArgumentException::class.java) { run(9, bad, "trace") }
        assertTrue(ShadowLog.getLogs().any { "trace" in it.msg })
        val stream = VideoStream(s)
        // Mode 13 clears the stream's surface only when the given surface is the active one.
        run(13, stream, bad); assertSame(s, stream.activeSurface)
        run(13, stream, s); assertNull(stream.activeSurface)
        val (o, e) = LiveDataObservable() to IOException()
        // Each call makes a fresh future that mode 10 ties to the live data, waiting at most one
        // second for it.
        val f = { getFuture<Any?> { run(10, o, it); "" }.get(1, TimeUnit.SECONDS) }
        val cause = { assertThrows(ExecutionException::class.java) { f() }.cause }
        // With no value set the future fails with IllegalStateException, an error result fails it
        // with that same error, and a value completes it.
        assertTrue(cause() is IllegalStateException)
        o.liveData.value = LiveDataObservable.Result(null, e); assertSame(e, cause())
        o.liveData.value = LiveDataObservable.Result("v", null); assertEquals("v", f())
    }

    @Test
    fun recordingJobs() {
        val queued = ArrayList<Runnable>()
        // The recorder's executor only queues work, so the test runs it by hand.
        val rec = VideoRecorder { queued += it }
        val (rs, out) = VideoRecorder.RecordingSession() to EncodedOutput()
        run(11, rec, rs); assertSame(rs, rec.currentRecording)
        // Mode 11 sets the current recording, and mode 12 queues exactly one task that closes the
        // output.
        run(12, rec, out); queued.single().run(); assertTrue(out.closed)
        val (ac, ae) = VideoRecorder.AudioErrorCallback { got += it } to AudioException("a")
        // Mode 14 passes only audio exceptions to the callback, so the IOException never reaches
        // got.
        run(14, ac, ae); run(14, ac, IOException()); assertEquals(listOf(ae), got)
        val (item, other) = SnackbarItem() to SnackbarItem()
        val input = MediaEncoder("e", Executor {}).InputSource().apply { snackbars += listOf(item, other) }
        // Mode 15 removes just the given item from the input source's snackbars.
        run(15, input, item); assertEquals(setOf(other), input.snackbars)
        // Mode 16 calls notifyProgress on the callback, which records 16.
        run(16, object : RequestHub.ProgressCallback { override fun notifyProgress() { got += 16 } }, 0)
        assertEquals(listOf(ae, 16), got)
    }

    @Test
    fun appEventJob() {
        val (id, ev, q) = Triple(AccessTokenAppId(null, "a"), LoggedEvent("e", null), EventQueue)
        // n is one more than the flush threshold, so logging n events crosses it.
        val (c, sent, n) = Triple(q.eventCollection, EventsServer.received, q.flushThreshold + 1)
        val log = { k: Int -> repeat(k) { run(17, id, ev) } }
        // Cancels any pending timer flush, empties the collection and clears what the server
        // received, so each phase starts clean.
        val reset = { q.scheduledFlush?.cancel(false); q.scheduledFlush = null; c.drain(); sent.clear() }
        reset()
        try {
            // In automatic mode, crossing the threshold sends n entries to the server and leaves
            // the collection empty.
            log(n); assertEquals(n, sent.size); assertEquals(0, c.getEventCount())
            reset(); EventsLogger.Settings.setFlushBehavior(LoggerOptions.FlushMode.EXPLICIT_ONLY)
            // In explicit-only mode, the first event schedules a timer flush.
            log(1)
            val f = q.scheduledFlush!!
            // Further events, even past the threshold, keep that same scheduled flush, and all n +
            // 1 events stay in the collection.
            log(n); assertSame(f, q.scheduledFlush); assertEquals(List(n + 1) { ev }, c.getEventsState(id).events)
        } finally {
            // Restores automatic flushing so other tests aren't affected by this one's setting.
            reset(); EventsLogger.Settings.setFlushBehavior(LoggerOptions.FlushMode.AUTO)
        }
    }

    @Test
    fun otherJobs() {
        val state = RolloutsState.create(emptySet())
        // Mode 18 hands the rollouts state to the subscriber.
        run(18, RolloutsStateSubscriber { got += it }, state)
        val web = BridgeWebView(RuntimeEnvironment.getApplication())
        // Mode 19 records the message together with the URL the view loaded.
        web.loadUrl("http://a/"); run(19, BridgeWebView.MessageHandler(web), "m")
        assertEquals(listOf("m" to "http://a/"), web.statistics)
        val toggle = ToggleState().apply { listeners.add { got += it } }
        // Mode 99 passes each value, true and then null, to the toggle's listeners.
        run(99, toggle, true); run(99, toggle, null)
        // got holds the state, then true, then null, which confirms the order of delivery.
        assertEquals(listOf(state, true, null), got)
    }
}
