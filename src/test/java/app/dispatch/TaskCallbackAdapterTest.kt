/*
 * Checks the callback interfaces that TaskCallbackAdapter implements for different wrapped
 * objects: transform updates, future resolvers picked by mode, a characteristics lookup, a plain
 * execute, a deferred handler, and the Tasks failure and continuation hooks. Each test hands the
 * adapter to the framework or calls the interface method itself, then looks at the wrapped object.
 * Work posted to the main looper is only seen after looper.idle().
 */
package app.dispatch

import android.hardware.camera2.CameraCharacteristics.*
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import cameracore.SurfaceProviderRequest.*
import codescanner.*
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.*
import com.google.firebase.inject.Deferred
import com.google.firebase.remoteconfig.interop.*
import com.google.firebase.remoteconfig.interop.rollouts.*
import com.google.firebase.remoteconfig.internal.*
import compat.*
import encoder.*
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import recording.*
import scheduling.*
import shared.*
import streaming.*

@RunWith(RobolectricTestRunner::class)
class TaskCallbackAdapterTest {
    // Runs listeners on the calling thread, so Task callbacks finish before the assertions.
    val direct = Executor { it.run() }
    val looper = ShadowLooper.shadowMainLooper()
    fun adapter(first: Any, mode: Int = 0) = TaskCallbackAdapter(first, mode)
    // Zero timeout: get() throws TimeoutException unless the future is already done.
    fun Future<*>.now() = get(0, TimeUnit.SECONDS)

    @Test
    fun onTransformInfoUpdate() {
        adapter(emptyMap<Any, Any>()).onTransformInfoUpdate(TransformInfo(10))
        // With no routes, nothing is posted to the main looper.
        assertTrue(looper.isIdle)
        val (s, r) = List(2) { OutputSurface(0) }
        adapter(mapOf(OutputRouter.Route(30, false) to s, OutputRouter.Route(30, true) to r)).onTransformInfoUpdate(TransformInfo(10))
        looper.idle()
        // The numbers fit (10 − 30) mod 360 = 340 for the route flagged false and 30 − 10 = 20 for
        // the route flagged true.
        assertEquals(listOf(340, 20), listOf(s.rotationDegrees, r.rotationDegrees))
    }

    @Test
    fun attachCompleter() {
        val s = CameraSession()
        val f = getFuture(adapter(s, 1))
        // The resolver's tag shows up in the future's toString.
        assertTrue("$f".contains("Release[session=$s]"))
        // A second resolver on the same session fails with IllegalStateException while the first
        // one still waits.
        assertTrue(assertThrows(ExecutionException::class.java) { getFuture(adapter(s, 1)).now() }.cause is IllegalStateException)
        s.mReleaseCompleter!!.set(1)
        assertEquals(1, f.now())
        val es = EncoderSession()
        val f5 = getFuture(adapter(es, 5))
        es.readyToReleaseCompleter!!.set(5)
        assertEquals(5, f5.now())
        val enc = MediaEncoder("e", Utils.resultExecutor())
        val f0 = getFuture(adapter(enc.InputSource()))
        // The future stays pending until the main looper is idled, which is where the encoder's
        // result is delivered.
        assertTrue(!f0.isDone && "$f0".contains("fetchData"))
        looper.idle()
        assertEquals(enc.state, f0.now())
    }

    @Test
    fun getCharacteristic() {
        val cc = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(cc).set(LENS_FACING, 1)
        assertEquals(1, adapter(CharacteristicsCompat(cc)).getCharacteristic(LENS_FACING))
    }

    @Test
    fun execute() {
        val r = ContextRescheduler(ContextStore(), ContextScheduler())
        adapter(r).execute()
        // An empty store schedules nothing.
        assertTrue(r.scheduler.scheduled.isEmpty())
        r.store.contexts.addAll(listOf("x", "y"))
        adapter(r).execute()
        // Each stored context is scheduled once, with 1, in store order.
        assertEquals(listOf("x" to 1, "y" to 1), r.scheduler.scheduled)
    }

    @Test
    fun handle() {
        val subs = ArrayList<RolloutsStateSubscriber>()
        val l = CrashlyticsRemoteConfigListener()
        // The handler registers subscribers through the interop; single() fails unless exactly one
        // was registered.
        Deferred<Any?> { it.handle { FirebaseRemoteConfigInterop { _, s -> subs.add(s) } } }.whenAvailable(adapter(l))
        val st = RolloutsState.create(emptySet())
        subs.single().onRolloutsStateChanged(st)
        assertSame(st, l.lastState)
    }

    @Test
    fun onFailure() {
        var got: Exception? = null
        val e = RuntimeException()
        val p = ScannerPipeline(object : ScannerPipeline.Emitter { override fun onError(e: Exception) { got = e } })
        Tasks.forException<Any?>(e).addOnFailureListener(direct, adapter(p))
        assertSame(e, got)
    }

    @Test
    fun thenContainer() {
        val resp = ConfigFetchHandler.FetchResponse()
        val c = ConfigContainer()
        // The continuation stores the container on the response and returns a task whose result is
        // that same response.
        assertSame(resp, Tasks.forResult<Any?>(c).onSuccessTask(direct, adapter(resp)).result)
        assertSame(c, resp.fetchedConfigs)
    }

    @Test
    fun thenTask() {
        // The result is the wrapped task's "r", not the 0 of the task being continued.
        assertEquals("r", Tasks.forResult<Any?>(0).continueWith(direct, adapter(Tasks.forResult("r"))).result)
    }
}
