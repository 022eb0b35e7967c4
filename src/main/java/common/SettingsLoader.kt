/*
 * Declares the callback told when settings loading completes.
 */
package common

class SettingsLoader {
    interface Callback {
        fun onCompleted()
    }
}
