/*
 * Holds its activity weakly, so observing it doesn't keep the activity alive.
 */
package clicktracking

import android.app.Activity

import java.lang.ref.WeakReference

class ViewObserver(activity: Activity) {
    val activityReference = WeakReference(activity)
}
