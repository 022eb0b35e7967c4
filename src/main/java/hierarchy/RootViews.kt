/*
 * Finds an activity's root view through its window's decor view, giving null when the activity,
 * window or decor view is null.
 */
package hierarchy

import android.app.Activity
import android.view.View

object RootViews {
    fun getRootView(activity: Activity?): View? = activity?.window?.decorView?.rootView
}
