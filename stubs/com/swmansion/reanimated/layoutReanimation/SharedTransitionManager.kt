// Plain stand-in for the animation library's shared transition manager (outside code).
package com.swmansion.reanimated.layoutReanimation

import android.view.ViewParent

class SharedTransitionManager {
    /** The parent whose transition was last restored. */
    var restoredParent: ViewParent? = null
        private set

    companion object {
        fun b(manager: SharedTransitionManager, parent: ViewParent) {
            manager.restoredParent = parent
        }
    }
}
