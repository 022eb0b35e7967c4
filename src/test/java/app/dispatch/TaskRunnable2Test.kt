/*
 * Exercises TaskRunnable2, which picks its work from an int code and two parameters: forwarding a
 * value to a callback or consumer, postview bitmaps from captured images, resuming a paused
 * recording, cancelling encoder input, logging an app event, closing readers, setting fields, and
 * queueing work items for a code with no case of its own. The got list is fresh for each test
 * method, since JUnit builds a new instance per test. Some steps post to the main looper or
 * another executor, so the tests idle or wait on those before asserting.
 */
package app.dispatch

import android.graphics.*
import android.hardware.camera2.*
import android.os.*
import android.util.Log
import androidx.camera.core.*
import appevents.*
import camera.*
import cameracore.*
import com.razorpay.`c$_2_`
import compat.*
import encoder.*
import encoder.MediaEncoder.State.*
import functions.ValueConsumer
import java.io.*
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import processing.*
import state.StreamState.Snapshot
import video.*
import work.WorkItem

@RunWith(RobolectricTestRunner::class)
class TaskRunnable2Test {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Collects, in call order, what the callbacks see during one test.
     */
    val got = ArrayList<Any?>()
    fun run(task: Int, param1: Any?, param2: Any?) = TaskRunnable2(task, param1, param2).run()

    @Test
    fun callbacksGetTheirValue() {
        val ev = CaptureSession()
        run(0, CaptureSessionImpl(object : CaptureSessionImpl.StateCallback {
            override fun dispatchSessionEvent(event: CaptureSession) { got.add(event) }
        }), ev)
        val sc = mock(CameraCaptureSession.StateCallback::class.java)
        val s = mock(CameraCaptureSession::class.java)
        run(1, SessionCallbacks.StateCallbackForwarder(sc), s)
        verify(sc).onConfigureFailed(s)
        val dc = mock(CameraDevice.StateCallback::class.java)
        val d = mock(CameraDevice::class.java)
        run(2, DeviceCallbacks.StateCallbackForwarder(dc), d)
        verify(dc).onDisconnected(d)
        val sf = android.view.Surface(SurfaceTexture(0))
        // Code 4 gives the consumer a SurfaceResult carrying code 3 and the surface.
        run(4, ValueConsumer<SurfaceResult> { got.add(it.code to it.surface) }, sf)
        val o = CaptureFlow.Outcome()
        run(6, CaptureNode { got.add(it) }, o)
        val os = streaming.OutputSurface(0)
        // Code 7 sends an event whose surface is the OutputSurface itself to the consumer held in
        // the AtomicReference.
        run(7, os, AtomicReference(ValueConsumer<SurfaceOutputEvent> { got.add(it.surface) }))
        val snap = Snapshot()
        run(9, java.util.AbstractMap.SimpleEntry(object : camerabase.StateObservable.Observer<Snapshot> {
            override fun onNewValue(value: Snapshot) { got.add(value) }
        }, null), snap)
        // The order matches the calls above; codes 1 and 2 are checked by verify instead.
        assertEquals(listOf(ev, 3 to sf, o, os, snap), got)
    }

    @Test
    fun postview() {
        val req = capture.PictureRequest(null, object : capture.PictureRequest.Callback {
            override fun onCaptured(image: ByteArray) {}
            override fun onSaved(file: File) {}
            override fun onError(error: CaptureException) {}
            override fun onPostview(bitmap: Bitmap) { got.add(bitmap) }
        })
        // Each call wraps the data as a 4 by 2 image, runs code 5 and idles the main looper; the
        // image must be closed whether or not a bitmap came out.
        val post = { fmt: Int, data: ByteArray, rot: Int ->
            val img = d_2(4, 2, fmt, ByteBuffer.wrap(data))
            run(5, ProcessingStage(), ProcessingStage.InputPacket(req, img, rot))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(img.closed)
        }
        val jpeg = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        post(ImageFormat.JPEG, jpeg.toByteArray(), 90)
        // Y is a row of 100s above a row of 200s; the U and V planes each hold 4/2 × 2/2 = 2
        // bytes, 128 and 228, so u = 0 and v = 100.
        val yuv = (List(4) { 100 } + List(4) { 200 } + 128 + 128 + 228 + 228).map { it.toByte() }.toByteArray()
        post(ImageFormat.YUV_420_888, yuv, 270)
        // One byte of NV21 gives no bitmap and an error logged under ProcessingNode.
        post(ImageFormat.NV21, ByteArray(1), 0)
        // Both rotations, 90 and 270, swap width and height to 2 by 4.
        assertEquals(List(2) { listOf(2, 4) }, got.map { (it as Bitmap).run { listOf(width, height) } })
        val px = ByteBuffer.allocate(32).also { (got[1] as Bitmap).copyPixelsToBuffer(it) }
        // Luma 100 gives R 100 + 1.402 × 100 = 240, G 100 − 71.4 = 28 and B 100; luma 200 gives R
        // 255 (clamped), G 128 and B 200; alpha is 255. Turning by 270 makes the last input column
        // the first output row, top pixel first.
        assertEquals(listOf(240, 28, 100, 255, 255, 128, 200, 255), (0..7).map { px.get(it).toInt() and 255 })
        assertTrue(ShadowLog.getLogsForTag("ProcessingNode").any { it.type == Log.ERROR })
    }

    @Test
    fun resumeRecording() {
        val enc = { MediaEncoder("e") {}.apply { state = PAUSED } }
        val rec = VideoCapturer.ActiveRecording("o") { got.add(it) }
        val c = VideoCapturer(enc(), enc(), true)
        val states = { listOf(c.audioEncoder.state, c.videoEncoder!!.state, got.size) }
        c.activeRecording = VideoCapturer.ActiveRecording("x") {}
        // The running recording is a different one, so this call changes nothing.
        run(8, c, rec)
        c.activeRecording = rec
        c.stopping = true
        // While stopping, nothing is resumed either.
        run(8, c, rec)
        assertEquals(listOf(PAUSED, PAUSED, 0), states())
        c.stopping = false
        run(8, c, rec)
        // Both encoders start, and one Resume event with the recording's output options is sent.
        assertEquals(listOf(STARTED, STARTED, 1), states())
        assertSame("o", (got[0] as RecordEvent.Resume).outputOptions)
        val n = VideoCapturer(enc(), null, false).apply { activeRecording = rec }
        // With no video encoder and the flag false, code 8 marks resumePending and leaves the
        // audio encoder paused with no new event.
        run(8, n, rec)
        assertTrue(n.resumePending)
        assertEquals(listOf(PAUSED, 1), listOf(n.audioEncoder.state, got.size))
    }

    @Test
    fun cancelInput() {
        val t = MediaEncoder.InputTracker(MediaEncoder("enc") {})
        val p = CompletableFuture<InputBuffer>()
        // A future not yet done is cancelled.
        run(10, t, p)
        assertTrue(p.isCancelled)
        val b = InputBuffer()
        // A done future has its buffer cancelled.
        run(10, t, CompletableFuture.completedFuture(b))
        assertTrue(b.cancelled)
        // A failed future is logged as a warning under the encoder's name.
        run(10, t, CompletableFuture.failedFuture<Any>(Exception()))
        assertTrue(ShadowLog.getLogsForTag("enc").any { it.type == Log.WARN })
    }

    @Test
    fun eventReachesQueue() {
        sdk.SdkContext.context = app
        val b = Bundle()
        EventQueue.scheduledFlush?.cancel(false)
        run(11, "tap", b)
        // Waiting on an empty task lets work queued earlier on the event executor, such as
        // recording the event, finish first, given that the executor runs tasks in order.
        EventQueue.executor.submit {}.get()
        val e = EventQueue.eventCollection.getEventsState(AccessTokenAppId(null, app.packageName)).events.last()
        assertEquals(listOf("tap", b), listOf(e.name, e.parameters))
    }

    @Test
    fun standInsGetTheirCall() {
        val rd = List(3) { f(readers.ReaderProxies.createIsolated(1, 1, 1, 1)) }
        run(3, rd[0], rd[1])
        // A null second reader is skipped; all three readers end closed.
        run(3, rd[2], null)
        assertTrue(rd.all { it.reader.closed })
        val co = `c$_2_`()
        // Code 12 sets the target's context, and code 13 below sets its restored parent.
        run(12, co, app)
        assertSame(app, co.context)
        val m = com.swmansion.reanimated.layoutReanimation.SharedTransitionManager()
        val p = android.widget.FrameLayout(app)
        run(13, m, p)
        assertSame(p, m.restoredParent)
    }

    @Test
    fun otherCodeQueuesOrMerges() {
        val q = queue.TaskQueue().apply { pendingByKey["k"] = WorkItem("k") }
        val (n, k) = WorkItem("n") to WorkItem("k")
        // A key that is not yet pending goes to the backlog.
        run(99, q, n)
        // A key already pending replaces its entry in pendingByKey and does not reach the backlog.
        run(99, q, k)
        assertEquals(listOf(n), q.backlog)
        assertSame(k, q.pendingByKey["k"])
    }
}
