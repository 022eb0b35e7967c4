/*
 * A view that keeps the set of enabled user actions and owns a drawable whose play starts a value
 * animator running a float from 0 to 1.
 */
package animation

import android.animation.ValueAnimator
import android.content.Context
import android.view.View

class AnimationView(context: Context) : View(context) {
    val userActions: MutableSet<UserAction> = HashSet()
    val animationDrawable = AnimationDrawable()

    enum class UserAction { PLAY_OPTION }

    class AnimationDrawable {
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

        fun play() {
            animator.start()
        }
    }
}
