/*
 * Maps state numbers to names by index, so 3 gives OPENED, and any number out of range gives
 * UNKNOWN.
 */
package states

object StateNames {
    private val NAMES = arrayOf(
        "INITIALIZED", "OPENING", "PENDING_OPEN", "OPENED", "CONFIGURED", "CLOSING", "RELEASING", "REOPENING", "RELEASED"
    )

    fun nameOf(state: Int) = NAMES.getOrElse(state) { "UNKNOWN" }
}
