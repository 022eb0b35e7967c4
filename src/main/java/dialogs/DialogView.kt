/*
 * View whose refresh only invalidates it, which schedules a redraw.
 */
package dialogs

import android.content.Context
import android.view.View

class DialogView(context: Context) : View(context) {
    fun refresh() {
        invalidate()
    }
}
