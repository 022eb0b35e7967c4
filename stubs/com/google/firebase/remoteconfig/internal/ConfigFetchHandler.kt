// Stand-in for the remote config library's fetch handler (outside code).
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object ConfigFetchHandler {
    /** Completes a fetch: the response holds the fetched container. */
    fun b(response: FetchResponse, container: ConfigContainer): Task<FetchResponse> {
        response.fetchedConfigs = container
        return Tasks.forResult(response)
    }

    class FetchResponse {
        var fetchedConfigs: ConfigContainer? = null
    }
}
