/*
 * Checks TaskRunnable, which acts on one target chosen by a mode number: closing a reader,
 * delivering a captured image, invalidating a surface, moving audio, running callbacks, storing
 * user data, adding click tracking and hiding a loading indicator. Some tests touch process-wide
 * singletons such as UserDataStorage and EventQueue, so they set SdkContext and reset or cancel
 * state around their checks.
 */
package app.dispatch

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import appevents.AccessTokenAppId
import appevents.EventQueue
import appevents.UserDataStorage
import audio.AudioWorker
import cameracore.CaptureException
import cameracore.PendingCapture
import capture.ImageProcessor
import capture.PictureRequest
import clicktracking.ViewObserver
import com.mrousavy.camera.frameprocessors.VisionCameraScheduler
import common.SettingsLoader
import controls.RefreshController
import overlay.LoadingOverlay
import pager.PagerHost
import readers.ReaderProxies
import sdk.SdkContext
import streaming.OutputSurface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * Each call builds a new TaskRunnable and runs it on the test thread.
     */
    val run = { target: Any, mode: Int -> TaskRunnable(target, mode).run() }
    /**
     * A getter, so each use reads the current application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun mode0ClosesReader() {
        val r = ReaderProxies.createIsolated(1, 1, 1, 1)
        run(androidx.camera.core.f(r), 0)
        assertTrue(r.closed)
    }

    @Test
    fun mode1DeliversImage() {
        var got: ByteArray? = null
        val cb = object : PictureRequest.Callback {
            override fun onCaptured(image: ByteArray) { got = image }
            override fun onSaved(file: File) {}
            override fun onError(error: CaptureException) {}
            override fun onPostview(bitmap: Bitmap) {}
        }
        val data = byteArrayOf(7)
        run(PendingCapture(ImageProcessor(), ImageProcessor.Request(data, PictureRequest(null, cb))), 1)
        // The image only arrives after the main looper is idled, and it is the same array, not a
        // copy.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(data, got)
    }

    @Test
    fun mode2InvalidatesSurface() {
        val o = OutputSurface(0)
        run(o, 2)
        assertFalse(o.valid)
    }

    @Test
    fun mode3MovesOneBuffer() {
        val got = ArrayList<ByteArray>()
        val worker = AudioWorker(ByteArrayInputStream(byteArrayOf(1, 2, 3))) { got.add(it) }
        run(worker, 3)
        // All three bytes are moved in the first call; the second finds the stream at its end and
        // delivers nothing.
        run(worker, 3)
        assertEquals(1, got.size)
        assertArrayEquals(byteArrayOf(1, 2, 3), got[0])
    }

    @Test
    fun modes5To12RunTheirWork() {
        val ran = ArrayList<Int>()
        run(androidx.emoji2.text.k_2.b_2 { ran.add(5) }, 5)
        run(object : SettingsLoader.Callback { override fun onCompleted() { ran.add(8) } }, 8)
        run(VisionCameraScheduler().apply { scheduled.add { ran.add(10) } }, 10)
        run(RefreshController { ran.add(12) }, 12)
        // Each mode runs its work once, in call order.
        assertEquals(listOf(5, 8, 10, 12), ran)
        val host = PagerHost()
        run(host, 11)
        assertTrue(host.initialIndexSet)
    }

    @Test
    fun mode6StoresAndCachesUserData() {
        val s = UserDataStorage
        val clear = { s.userData.clear(); s.internalUserData.clear() }
        SdkContext.context = app
        clear()
        s.internalUserData["i"] = "x"
        s.initialized.set(true)
        // With the store marked initialized, the bundle is stored and the internal map ("i" = "x")
        // is kept with it.
        run(Bundle().apply { putString("a", "1") }, 6)
        s.userData.clear()
        s.initialized.set(false)
        // Marked uninitialized and with an emptied in-memory map; the final check shows that "a"
        // still survives this call.
        run(Bundle().apply { putString("b", "2") }, 6)
        clear()
        // Reloading from storage after clearing memory shows what both calls persisted, internal
        // data included.
        s.initStore()
        assertEquals(mapOf("a" to "1", "b" to "2"), s.userData)
        assertEquals(mapOf("i" to "x"), s.internalUserData)
        // Resets the shared singleton for later tests.
        clear()
    }

    @Test
    fun mode7TracksClicksOnShortTexts() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tv = { t: String -> TextView(a).apply { text = t; isClickable = true } }
        // One character and 300 characters are the shortest and longest texts that get tracked.
        val yes = listOf(tv("K"), tv("x".repeat(300)))
        val pw = tv("pw").apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        // Password fields, empty text and 301 characters get no click listener.
        val no = listOf(pw, tv(""), tv("x".repeat(301)))
        a.setContentView(LinearLayout(a).apply { (yes + no).forEach(::addView) })
        run(ViewObserver(a), 7)
        yes.forEach { assertTrue(it.hasOnClickListeners()) }
        no.forEach { assertFalse(it.hasOnClickListeners()) }
        EventQueue.scheduledFlush?.cancel(false)
        yes[0].performClick()
        // Waiting on an empty task lets the click's event be recorded first, given that the
        // executor runs tasks in order.
        EventQueue.executor.submit {}.get()
        val e = EventQueue.eventCollection.getEventsState(AccessTokenAppId(null, a.packageName)).events.last()
        assertEquals("button_click", e.name)
        // The event carries the clicked text as button_text.
        assertEquals("K", e.parameters!!.getString("button_text"))
    }

    @Test
    fun otherModesHideIndicator() {
        for (mode in listOf(4, 9, 13, 42)) {
            val overlay = LoadingOverlay(View(app))
            run(overlay, mode)
            // Mode 4 leaves the indicator visible; 9, 13 and an unlisted 42 hide it with GONE.
            assertEquals(if (mode == 4) View.VISIBLE else View.GONE, overlay.indicator.visibility)
        }
    }
}
