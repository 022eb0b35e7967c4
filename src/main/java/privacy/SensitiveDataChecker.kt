/*
 * Decides whether a view holds sensitive input by splitting a text view's input type into its
 * class bits and its variation bits.
 */
package privacy

import android.text.InputType
import android.view.View
import android.widget.TextView

object SensitiveDataChecker {
    /** Password fields of any kind are sensitive. */
    fun isSensitive(view: View): Boolean {
        if (view !is TextView) {
            return false
        }
        // Variation bits mean different things in each class, so they are compared only within the
        // matching class.
        val variation = view.inputType and InputType.TYPE_MASK_VARIATION
        // For example, a text class with the password variation is sensitive, while phone,
        // datetime or any other class is never sensitive.
        return when (view.inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_TEXT -> variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD

            InputType.TYPE_CLASS_NUMBER -> variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
            else -> false
        }
    }
}
