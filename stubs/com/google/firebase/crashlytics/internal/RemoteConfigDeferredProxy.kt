// Stand-in for the crash reporter's deferred remote config hook (outside code).
package com.google.firebase.crashlytics.internal

import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop

object RemoteConfigDeferredProxy {
    fun a(listener: CrashlyticsRemoteConfigListener, provider: Provider<Any?>) {
        (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", listener)
    }
}
