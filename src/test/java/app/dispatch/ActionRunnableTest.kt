package app.dispatch

import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import toggle.ToggleState

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    @Test
    fun otherModeSetsToggleAndTellsListeners() {
        val toggle = ToggleState()
        val told = ArrayList<Boolean?>()
        toggle.listeners.add { told.add(it) }
        android.os.Handler(Looper.getMainLooper()).post(ActionRunnable(99, toggle, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Boolean?>(true), told)
    }
}
