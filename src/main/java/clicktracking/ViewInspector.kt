/*
 * Walks a view tree depth-first to collect clickable views, each parent ahead of its children, and
 * reads a view's text.
 */
package clicktracking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewInspector {
    fun getClickableViews(root: View): List<View> {
        val views = ArrayList<View>()
        if (root.isClickable) {
            views.add(root)
        }
        // A clickable group is listed and still searched, so clickable views nested inside it are
        // found too.
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                views.addAll(getClickableViews(root.getChildAt(i)))
            }
        }
        return views
    }

    /**
     * Views that aren't TextViews, or have no text, give an empty string.
     */
    fun getTextOfView(view: View) = (view as? TextView)?.text?.toString() ?: ""
}
