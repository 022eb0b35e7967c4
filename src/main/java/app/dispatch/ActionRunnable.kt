/*
 * Runs one of several callback actions chosen by mode, casting second and triple to the types that
 * branch expects; a mismatched argument makes run throw ClassCastException. Most branches forward
 * to a single call on the cast objects. Mode 7 turns image-processing failures into
 * CaptureException and posts every outcome to Utils.resultExecutor(). Mode 17 appends an event
 * under a lock on the shared collection, then either flushes at once or schedules a single delayed
 * flush.
 */
package app.dispatch

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.view.Surface

import androidx.concurrent.futures.CallbackToFutureAdapter

import alerts.SnackbarItem
import appevents.AccessTokenAppId
import appevents.EventQueue
import appevents.EventsLogger
import appevents.FlushTrigger
import appevents.LoggedEvent
import appevents.LoggerOptions
import audio.AudioException
import audio.AudioSource
import camerabase.CaptureListener
import camerabase.DeferredSurface
import camerabase.LiveDataObservable
import camerabase.StateObservable
import cameracore.CaptureException
import cameracore.Logger
import cameracore.StateValue
import cameracore.SurfaceResult
import capture.CaptureRequestHolder
import capture.ImageProcessor
import capture.ResultRunnable

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

import compat.DeliveryRunnable
import compat.DeviceCallbacks
import compat.SessionCallbacks
import crashguard.CrashGuard
import encoder.EncodedOutput
import encoder.MediaEncoder
import executors.CallbackExecutor
import functions.ValueConsumer
import recording.VideoRecorder
import recording.VideoStream
import requests.RequestHub
import shared.Utils
import toggle.ToggleState
import webview.BridgeWebView

import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Holds a branch selector and up to two arguments; triple is nullable, and any mode outside 0
 * through 19 falls into the else branch.
 */
class ActionRunnable(
    val mode: Int,
    val second: Any,
    val triple: Any?
) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                val control = second as CameraControl
                val callback = triple as CaptureListener
                // The listener is removed from both the callback collection and the executor
                // mapping, so neither is left with an entry for it.
                val callbackSet = control.callbackSet
                callbackSet.callbacks.remove(callback)
                callbackSet.executors.remove(callback)
            }

            1 -> {
                val control = second as CameraControl
                control.submit(triple as RequestProcessor.Request)
            }

            2 -> {
                val opener = second as SessionOpener
                @Suppress("UNCHECKED_CAST")
                opener.bindCompleter(triple as CallbackToFutureAdapter.Completer<Any?>)
            }

            3 -> {
                val forwarder = second as SessionCallbacks.StateCallbackForwarder
                // Forwards the ready notification to the wrapped delegate, with the session taken
                // from triple.
                forwarder.delegate.onReady(triple as CameraCaptureSession)
            }

            4 -> {
                val forwarder = second as DeviceCallbacks.StateCallbackForwarder
                forwarder.delegate.onOpened(triple as CameraDevice)
            }

            5 -> {
                val value = second as StateValue
                val listener = triple as StateObservable.Listener
                listener.onUpdate(value)
            }

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val consumer = second as ValueConsumer<Any?>
                val surface = triple as Surface
                consumer.accept(SurfaceResult(4, surface))
            }

            7 -> {
                val processor = second as ImageProcessor
                val value = triple as ImageProcessor.Request
                // The request is read once so that every delivery path, success or failure,
                // reports to the same capture request.
                val request = value.getCaptureRequest()
                // error is assigned only when an OutOfMemoryError or RuntimeException is caught;
                // the success path and the CaptureException path both return early, so the final
                // execute runs only for those two failures.
                val error: CaptureException = try {
                    val executor: CallbackExecutor
                    val runnable: Runnable
                    // A null outputTarget selects processInMemory, whose result is delivered by
                    // ResultRunnable mode 0; otherwise processToFile is used and DeliveryRunnable
                    // mode 2 delivers the frame.
                    if (value.getCaptureRequest().outputTarget == null) {
                        val packet = processor.processInMemory(value)
                        executor = Utils.resultExecutor()
                        runnable = ResultRunnable(0, request, packet)
                    } else {
                        val frame = processor.processToFile(value)
                        executor = Utils.resultExecutor()
                        runnable = DeliveryRunnable(2, request, frame)
                    }
                    // Delivery happens on the result executor rather than on the thread that ran
                    // processing.
                    executor.execute(runnable)
                    return
                } catch (e: CaptureException) {
                    // A CaptureException thrown by processing is passed on unchanged through
                    // CallbackRunnable mode 6.
                    Utils.resultExecutor().execute(CallbackRunnable(6, request, e))
                    return
                } catch (e: OutOfMemoryError) {
                    // Low memory and other runtime failures are wrapped with a message, then
                    // reported through the same path after the try.
                    CaptureException("Processing failed due to low memory.", e)
                } catch (e: RuntimeException) {
                    CaptureException("Processing failed.", e)
                }
                Utils.resultExecutor().execute(CallbackRunnable(6, request, error))
            }

            8 -> {
                val holder = second as CaptureRequestHolder
                val image = triple as androidx.camera.core.d_2
                // Only null checks are made here; requireNonNull throws NullPointerException if
                // the holder's callback or the image is null.
                Objects.requireNonNull(holder.getCallback())
                Objects.requireNonNull(image)
            }

            9 -> {
                val surface = second as DeferredSurface
                val stackTrace = triple as String?
                try {
                    // get blocks until the termination future completes. Only on normal completion
                    // is the active count decremented and the status printed.
                    surface.terminationFuture.get()
                    DeferredSurface.activeCount.decrementAndGet()
                    surface.printStatus()
                } catch (e: Exception) {
                    // Any failure of the future, interruption included, is logged together with
                    // the stack-trace string passed in triple, and is then rethrown as
                    // IllegalArgumentException.
                    Logger.error(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
                    )

                    // closed and useCount are read while surface.lock is held, so the message
                    // reports them together.
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] " + "terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.useCount
                            ),
                            e
                        )
                    }
                }
            }

            10 -> {
                val observable = second as LiveDataObservable
                @Suppress("UNCHECKED_CAST")
                val completer = triple as CallbackToFutureAdapter.Completer<Any?>
                val result = observable.liveData.getValue()
                val error: Throwable?
                if (result == null) {
                    error = IllegalStateException(
                        "Observable has not yet been initialized with a value."
                    )
                } else {
                    error = result.error
                    if (error == null) {
                        completer.set(result.value)
                        return
                    }
                }
                completer.setException(error)
            }

            11 -> {
                val recorder = second as VideoRecorder
                recorder.updateRecording(triple as VideoRecorder.RecordingSession)
            }

            12 -> {
                val recorder = second as VideoRecorder
                val output = triple as EncodedOutput
                // The encoded output is handed to the recorder's executor rather than being
                // handled on the calling thread.
                recorder.executor.execute(androidx.activity.k_2(output, 10))
            }

            13 -> {
                val stream = second as VideoStream
                // This is an identity comparison: the pipeline is reset only when triple is the
                // stream's current activeSurface, which includes the case where both are null.
                if ((triple as DeferredSurface?) === stream.activeSurface) {
                    stream.resetPipeline()
                }
            }

            14 -> {
                val listener = second as AudioSource.Callback
                val error = triple as Throwable?
                val errorCallback = listener as VideoRecorder.AudioErrorCallback
                // Every error is logged, including a null one; only AudioException instances reach
                // the error consumer. The listener must also be an AudioErrorCallback, or the cast
                // above throws.
                Logger.errorWithCause("Recorder", "Error occurred after audio source started.", error)
                if (error is AudioException) {
                    errorCallback.callback.accept(error)
                }
            }

            15 -> {
                val input = second as MediaEncoder.InputSource
                input.snackbars.remove(triple as SnackbarItem)
            }

            16 -> {
                val callback = second as RequestHub.Callback
                (callback as RequestHub.ProgressCallback).notifyProgress()
            }

            17 -> {
                val accessTokenAppId = second as AccessTokenAppId
                val appEvent = triple as LoggedEvent
                // While CrashGuard marks EventQueue as crashing, the event is dropped; any
                // Throwable raised inside is reported to CrashGuard instead of propagating.
                if (!CrashGuard.isCrashing(EventQueue::class.java)) {
                    try {
                        val collection = EventQueue.eventCollection
                        synchronized(collection) {
                            // getEventsState may return null, and in that case the event is not
                            // stored.
                            val eventsState = collection.getEventsState(accessTokenAppId)
                            eventsState?.addEvent(appEvent)
                        }
                        // Unless flushing is explicit-only, an event count above flushThreshold
                        // flushes at once; for example, with a threshold of 100, the 101st event
                        // triggers it. Otherwise a flush is scheduled 15 seconds later, but only
                        // if none is pending, and this also applies in explicit-only mode.
                        if (EventsLogger.Settings.getFlushBehavior() != LoggerOptions.FlushMode.EXPLICIT_ONLY &&
                            EventQueue.eventCollection.getEventCount() > EventQueue.flushThreshold
                        ) {
                            EventQueue.flush(FlushTrigger.EVENT_THRESHOLD)
                        } else if (EventQueue.scheduledFlush == null) {
                            EventQueue.scheduledFlush =
                                EventQueue.executor.schedule(EventQueue.flushRunnable, 15L, TimeUnit.SECONDS)
                        }
                    } catch (t: Throwable) {
                        CrashGuard.report(EventQueue::class.java, t)
                    }
                }
            }

            18 -> {
                RolloutsStateSubscriptionsHandler.b(second as RolloutsStateSubscriber, triple as RolloutsState)
            }

            19 -> {
                val handler = second as BridgeWebView.MessageHandler
                val message = triple as String?
                val webView = handler.webView
                webView.getStatistics(message, webView.url)
            }

            else -> {
                // triple must be a Boolean or null. Listeners are notified only after the new
                // value is stored.
                val toggle = second as ToggleState
                toggle.enabled = triple as Boolean?
                toggle.notifyChanged()
            }
        }
    }
}
