// Stand-in for the crash reporter's remote config listener (outside code).
package com.google.firebase.crashlytics.internal

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

class CrashlyticsRemoteConfigListener : RolloutsStateSubscriber {
    @Volatile
    var lastState: RolloutsState? = null
        private set

    /**
     * Only records the state, whereas the crash reporter's own listener turns it into rollout
     * assignments kept with its user metadata.
     */
    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        lastState = rolloutsState
    }
}
