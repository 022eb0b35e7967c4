// Stand-in for the remote config library's entry point (outside code).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

object FirebaseRemoteConfig {
    /** Gives [first]'s result once [task] has succeeded; a failure of [task] is thrown. */
    fun h(first: Task<*>, task: Task<*>): Any? {
        task.result
        return first.result
    }
}
