/*
 * Exposes live data of results, each holding either a value or an error.
 */
package camerabase

import androidx.lifecycle.MutableLiveData

class LiveDataObservable {
    val liveData = MutableLiveData<Result>()

    class Result(val value: Any?, val error: Throwable?)
}
