/*
 * Declares callbacks for state value updates and for new values of any type.
 */
package camerabase

import cameracore.StateValue

interface StateObservable {
    interface Listener {
        fun onUpdate(value: StateValue)
    }

    interface Observer<T> {
        fun onNewValue(value: T)
    }
}
