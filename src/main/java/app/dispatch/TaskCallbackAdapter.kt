/*
 * Adapts one captured object, held in final, to many callback interfaces, so a single class can
 * serve camera, encoder, scanner, scheduling and remote-config call sites. Each overridden method
 * casts final to the type that its caller supplies; only attachCompleter also branches on mode.
 * Calling a method whose cast does not match final's type throws ClassCastException.
 */
package app.dispatch

import android.hardware.camera2.CameraCharacteristics
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter

import cameracore.SurfaceProviderRequest
import codescanner.ScannerPipeline

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import compat.CharacteristicsCompat
import core.CharacteristicsSource
import encoder.MediaEncoder
import guard.GuardedTask
import output.ImageSource
import recording.EncoderSession
import scheduling.ContextRescheduler
import shared.Utils
import streaming.OutputRouter
import streaming.OutputSurface
import streaming.RotationUpdate
import sync.SyncGuard
import util.Degrees
import util.TaskPoster

/**
 * Callback shared by several interfaces; [mode] selects the action where an
 * interface method serves more than one caller.
 */
class TaskCallbackAdapter(
    val final: Any,
    val mode: Int) : GuardedTask, CallbackToFutureAdapter.Resolver<Any?>, CharacteristicsSource,
    SurfaceProviderRequest.TransformInfoListener, ImageSource.Listener,
    SyncGuard.Section, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, OnFailureListener {
    /**
     * For each route, the rotation is the transform's rotation minus the route's offset, negated
     * when the route is reversed, then normalized and posted. For example, 90 minus an offset of
     * 180 gives -90, which becomes 90 if the route is reversed.
     */
    override fun onTransformInfoUpdate(transformInfo: SurfaceProviderRequest.TransformInfo) {
        @Suppress("UNCHECKED_CAST")
        val outputs = final as Map<OutputRouter.Route, OutputSurface>
        for ((key, value) in outputs) {
            var rotation = transformInfo.rotationDegrees() - key.rotationOffset()
            if (key.isReversed()) {
                rotation = -rotation
            }

            val normalizedRotation = Degrees.normalize(rotation)
            TaskPoster.post(RotationUpdate(value, normalizedRotation, -1, 0))
        }
    }

    /**
     * Returns a label for the future. Mode 1 stores the completer as the session's release
     * completer, mode 5 stores it as the encoder session's ready-to-release completer, and any
     * other mode passes it to the input's executor through CallbackRunnable mode 13.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (mode) {
            1 -> {
                val session = final as CameraSession
                // The check and the assignment share session.sessionLock, so two concurrent
                // release requests cannot both install a completer.
                synchronized(session.sessionLock) {
                    Utils.checkState(session.mReleaseCompleter == null, "Release completer expected to be null")
                    session.mReleaseCompleter = completer
                    "Release[session=$session]"
                }
            }

            5 -> {
                val encoderSession = final as EncoderSession
                encoderSession.readyToReleaseCompleter = completer
                "ReadyToReleaseFuture ".plus(encoderSession)
            }

            else -> {
                val input = final as MediaEncoder.InputSource
                input.outer.executor.execute(CallbackRunnable(13, input, completer))
                "fetchData"
            }
        }
    }

    override fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? {
        return (final as CharacteristicsCompat).get(key)
    }

    /**
     * Every context loaded from the store is passed to the scheduler with the argument 1. The
     * result is always null.
     */
    override fun execute(): Any? {
        val rescheduler = final as ContextRescheduler
        val dataStore = rescheduler.store
        for (context in dataStore.loadContexts()) {
            rescheduler.scheduler.schedule(context, 1)
        }
        return null
    }

    override fun handle(provider: Provider<Any?>) {
        RemoteConfigDeferredProxy.a(final as CrashlyticsRemoteConfigListener, provider)
    }

    /**
     * Logs the failure and forwards the same exception to the pipeline's emitter.
     */
    override fun onFailure(e: Exception) {
        val pipeline = final as ScannerPipeline
        Log.e("CodeScannerPipeline", "Failed to process Image!", e)
        pipeline.emitter.onError(e)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(container: Any?): Task<Any?> {
        // container must be a ConfigContainer and final a FetchResponse, or the casts throw.
        return ConfigFetchHandler.b(final as ConfigFetchHandler.FetchResponse, container as ConfigContainer) as Task<Any?>
    }

    override fun then(task: Task<Any?>): Any? {
        return FirebaseRemoteConfig.h(final as Task<*>, task)
    }
}
