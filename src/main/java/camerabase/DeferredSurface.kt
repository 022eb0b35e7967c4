/*
 * A surface whose termination is a future: closing marks it closed and completes that future at
 * once when no one is using it. Every instance raises the shared active and total counters when
 * created, and printStatus logs both.
 */
package camerabase

import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.atomic.AtomicInteger

class DeferredSurface {
    val lock = Any()
    var closed = false
    var useCount = 0
    lateinit var terminationCompleter: CallbackToFutureAdapter.Completer<Void?>
    /**
     * getFuture runs this block immediately, so the completer is assigned during construction,
     * before close can need it.
     */
    val terminationFuture: ListenableFuture<Void?> = CallbackToFutureAdapter.getFuture {
        terminationCompleter = it
        "DeferredSurface-termination($this)"
    }

    init {
        activeCount.incrementAndGet()
        totalCount.incrementAndGet()
    }

    /** Terminates the surface once nobody uses it. */
    fun close() {
        synchronized(lock) {
            closed = true
            // With uses outstanding the future stays pending; a second close with no users sets it
            // again, which the completer ignores.
            if (useCount == 0) {
                terminationCompleter.set(null)
            }
        }
    }

    fun printStatus() {
        Log.d("DeferrableSurface", "Surface terminated[total_surfaces=${totalCount.get()}, used_surfaces=${activeCount.get()}]($this)")
    }

    companion object {
        /**
         * Counts shared by every instance; the total only ever grows here, while the active count
         * falls again once a terminated surface has been handled.
         */
        val activeCount = AtomicInteger()
        val totalCount = AtomicInteger()
    }
}
