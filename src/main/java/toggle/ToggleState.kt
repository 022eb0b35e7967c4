/*
 * Nullable toggle state; notifyChanged passes the current value, null included, to the listeners
 * in the order they were added.
 */
package toggle

import functions.ValueConsumer

class ToggleState {
    var enabled: Boolean? = null
    val listeners: MutableList<ValueConsumer<Boolean?>> = ArrayList()

    fun notifyChanged() {
        for (listener in listeners) {
            listener.accept(enabled)
        }
    }
}
