// Stand-in for the remote config library's rollouts handler (outside code).
package com.google.firebase.remoteconfig.internal.rollouts

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

object RolloutsStateSubscriptionsHandler {
    fun b(subscriber: RolloutsStateSubscriber, state: RolloutsState) {
        subscriber.onRolloutsStateChanged(state)
    }
}
