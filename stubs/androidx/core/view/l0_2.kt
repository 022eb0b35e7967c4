// Stand-in for the support library's view compatibility helper (outside code).
package androidx.core.view

import android.view.View

class l0_2 {
    object g_2 {
        fun b(view: View) = view.isAttachedToWindow
    }
}
