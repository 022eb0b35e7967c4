/*
 * Keeps a popup-shown flag for an autocomplete field and sets its end icon's checked state.
 */
package dropdown

import android.widget.AutoCompleteTextView
import android.widget.CompoundButton

class DropdownEndIcon(val autoCompleteView: AutoCompleteTextView, private val endIcon: CompoundButton) {
    var popupShown = false

    fun setEndIconChecked(checked: Boolean) {
        endIcon.isChecked = checked
    }
}
