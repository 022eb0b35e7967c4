package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.view.Surface
import android.view.ViewParent
import androidx.camera.core.ImageProcessingUtil
import appevents.EventsLogger
import camera.CameraLog
import camera.CaptureFlow
import camera.SurfaceOutputEvent
import camerabase.StateObservable
import cameracore.CaptureException
import cameracore.SurfaceResult
import com.razorpay.`c$_2_`
import com.swmansion.reanimated.layoutReanimation.SharedTransitionManager
import compat.DeviceCallbacks
import compat.SessionCallbacks
import crashguard.CrashGuard
import encoder.InputBuffer
import encoder.MediaEncoder
import functions.ValueConsumer
import futures.PendingFuture
import imaging.BitmapConversions
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import packet.ImagePacket
import processing.CaptureNode
import processing.ProcessingStage
import queue.TaskQueue
import readers.ReaderProxies
import sdk.SdkContext
import shared.Utils
import state.StreamState
import streaming.OutputSurface
import tasks.TaskRunnable
import tracking.EventForwarder
import video.RecordEvent
import video.VideoCapturer
import work.WorkItem

/**
 * A Runnable that holds a task code and two parameters, and runs the task selected by the code.
 */
class TaskRunnable2 : Runnable {
    @JvmField
    val mTask: Int
    @JvmField
    val mParam1: Any?
    @JvmField
    val mParam2: Any?

    constructor(task: Int, param1: Any?, param2: Any?) {
        mTask = task
        mParam1 = param1
        mParam2 = param2
    }

    override fun run() {
        when (mTask) {
            0 -> {
                val session = mParam1 as CaptureSessionImpl
                val event = mParam2 as CaptureSession
                Objects.requireNonNull(session.stateCallback)
                session.stateCallback.dispatchSessionEvent(event)
            }
            1 -> {
                val cb = mParam1 as SessionCallbacks.StateCallbackForwarder
                val captureSession = mParam2 as CameraCaptureSession
                cb.delegate.onConfigureFailed(captureSession)
            }
            2 -> {
                val cb = mParam1 as DeviceCallbacks.StateCallbackForwarder
                val camera = mParam2 as CameraDevice
                cb.delegate.onDisconnected(camera)
            }
            3 -> {
                val imageReader = mParam1 as androidx.camera.core.f
                val backpressureReader = mParam2 as androidx.camera.core.f?
                imageReader.c()
                if (backpressureReader != null) {
                    backpressureReader.c()
                }
            }
            4 -> {
                val consumer = mParam1 as ValueConsumer<SurfaceResult>
                val surface = mParam2 as Surface
                consumer.accept(SurfaceResult(3, surface))
            }
            5 -> {
                val node = mParam1 as ProcessingStage
                val inputPacket = mParam2 as ProcessingStage.InputPacket
                val request = inputPacket.request()
                try {
                    val postviewImage = node.postviewConverter.convert(inputPacket) as ImagePacket<*>
                    val bitmap = toBitmap(postviewImage)
                    Utils.resultExecutor().execute(
                        TaskRunnable(
                            5, request, bitmap
                        )
                    )
                } catch (e: Exception) {
                    inputPacket.image().close()
                    CameraLog.logError("ProcessingNode", "process postview input packet failed.", e)
                }
            }
            6 -> {
                val node = mParam1 as CaptureNode
                val outcome = mParam2 as CaptureFlow.Outcome
                val listener = node.listener()
                Objects.requireNonNull(listener)
                Objects.requireNonNull(outcome)
                listener.deliver(outcome)
            }
            7 -> {
                val outputSurface = mParam1 as OutputSurface
                val consumerReference = mParam2 as AtomicReference<*>
                val consumer = consumerReference.get() as ValueConsumer<SurfaceOutputEvent>
                consumer.accept(SurfaceOutputEvent(outputSurface))
            }
            8 -> {
                val capturer = mParam1 as VideoCapturer
                val recording = mParam2 as VideoCapturer.ActiveRecording
                // Resumes only if this recording is still the capturer's active one and no stop is
                // under way, so a resume queued for an older or stopping recording does nothing.
                if (capturer.activeRecording === recording && !capturer.stopping) {
                    if (capturer.isAudioEnabled()) {
                        capturer.audioEncoder.resume()
                    }
                    val videoEncoder = capturer.videoEncoder
                    if (videoEncoder != null) {
                        videoEncoder.resume()
                        val active = capturer.activeRecording
                        active.postEvent(
                            RecordEvent.Resume(
                                active.outputOptions(),
                                capturer.currentStats()
                            )
                        )
                    } else {
                        // With no video encoder, only the resumePending flag is set and no Resume
                        // event is posted.
                        capturer.resumePending = true
                    }
                }
            }
            9 -> {
                val entry = mParam1 as Map.Entry<*, *>
                val snapshot = mParam2 as StreamState.Snapshot
                // The map entry's key is the observer and its value is not read here; the observer
                // receives the snapshot passed as the second parameter.
                val observer = entry.key as StateObservable.Observer<StreamState.Snapshot>
                observer.onNewValue(snapshot)
            }
            10 -> {
                val tracker = mParam1 as MediaEncoder.InputTracker
                val requestFuture: Future<*> = mParam2 as PendingFuture<*>
                // Under the Future contract, cancel returns false when the request can no longer
                // be cancelled, which includes a request that has already completed.
                if (!requestFuture.cancel(true)) {
                    // The state check requires the future to be done before get is called.
                    Utils.checkState(requestFuture.isDone, null)
                    try {
                        (requestFuture.get() as InputBuffer).cancel()
                    } catch (e: ExecutionException) {
                        CameraLog.logWarning(tracker.outer.tag, "Unable to cancel the input buffer: $e")
                    } catch (e: InterruptedException) {
                        CameraLog.logWarning(tracker.outer.tag, "Unable to cancel the input buffer: $e")
                    } catch (e: CancellationException) {
                        // Each of the three failure types is only logged with the tracker's tag;
                        // none is rethrown.
                        CameraLog.logWarning(tracker.outer.tag, "Unable to cancel the input buffer: $e")
                    }
                }
            }
            11 -> {
                val eventName = mParam1 as String
                val bundle = mParam2 as Bundle
                // The event is skipped while CrashGuard reports EventForwarder as crashing.
                if (!CrashGuard.isCrashing(EventForwarder::class.java)) {
                    try {
                        val appContext = SdkContext.applicationContext()
                        EventsLogger(appContext, null).logEvent(eventName, bundle)
                    } catch (th: Throwable) {
                        // Any Throwable from getting the context or logging is reported to
                        // CrashGuard rather than thrown to the executing thread.
                        CrashGuard.report(EventForwarder::class.java, th)
                    }
                }
            }
            12 -> {
                `c$_2_`.c(mParam1 as `c$_2_`, mParam2 as Context)
            }
            13 -> {
                SharedTransitionManager.b(mParam1 as SharedTransitionManager, mParam2 as ViewParent)
            }
            else -> {
                // Any task code other than 0 through 13 lands here, so mParam1 and mParam2 must
                // then be a TaskQueue and a WorkItem.
                val queue = mParam1 as TaskQueue
                val task = mParam2 as WorkItem
                // The lock on pendingByKey makes the key lookup, the merge attempt and the backlog
                // append one atomic step.
                synchronized(queue.pendingByKey) {
                    // tryMerge is called only when an item with the same key is already pending;
                    // the task joins the backlog when its key is new or when tryMerge returns
                    // false.
                    if (!queue.pendingByKey.containsKey(task.key()) || !queue.tryMerge(task)) {
                        queue.backlog.add(task)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Converts a YUV_420_888 or JPEG postview packet to a Bitmap rotated by the packet's
         * rotation; any other format throws IllegalArgumentException.
         */
        private fun toBitmap(image: ImagePacket<*>): Bitmap {
            var rgbImage: androidx.camera.core.f? = null
            try {
                // A rotation of 90 or 270 gives a nonzero remainder modulo 180 and swaps the two
                // dimensions passed to createIsolated; 0 or 180 leaves them in order.
                if (image.format() == ImageFormat.YUV_420_888) {
                    val imageProxy = image.data() as androidx.camera.core.d_2
                    // Width and height are swapped when the rotation is 90 or 270 degrees.
                    rgbImage = androidx.camera.core.f(
                        ReaderProxies
                            .createIsolated(
                                if (image.rotationDegrees() % 180 != 0) imageProxy.a() else imageProxy
                                    .b(),
                                if (image.rotationDegrees() % 180 != 0) imageProxy.b() else imageProxy
                                    .a(),
                                PixelFormat.RGBA_8888,
                                2
                            )
                    )
                    // The direct buffer holds 4 bytes per pixel to match RGBA_8888: for dimensions
                    // of 640 and 480 it is 640 * 480 * 4 = 1,228,800 bytes.
                    val outputImage = ImageProcessingUtil
                        .d(
                            imageProxy,
                            rgbImage,
                            ByteBuffer.allocateDirect(imageProxy.b() * imageProxy.a() * 4),
                            image.rotationDegrees(), false
                        )
                    // The source proxy is closed before the null check, so it is released whether
                    // or not an output image came back.
                    imageProxy.close()

                    if (outputImage == null) {
                        throw CaptureException("Can't covert YUV to RGB", null)
                    }

                    // The output image is closed once the bitmap has been made from it.
                    val bitmap = BitmapConversions.toBitmap(outputImage)
                    outputImage.close()
                    return bitmap
                } else if (image.format() == ImageFormat.JPEG) {
                    val imageProxy = image.data() as androidx.camera.core.d_2
                    val bitmap = BitmapConversions.toBitmap(imageProxy)
                    imageProxy.close()

                    // Rotate the bitmap according to rotation degrees.
                    val matrix = Matrix()
                    // The bitmap is rotated by the packet's rotation; with a rotation of 0 the
                    // matrix stays identity and the copy keeps the original orientation.
                    matrix.postRotate(image.rotationDegrees().toFloat())
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                } else {
                    throw IllegalArgumentException(
                        "Invalid postview image format : "
                                + image.format()
                    )
                }
            } catch (e: UnsupportedOperationException) {
                // Only UnsupportedOperationException is wrapped here; the message names YUV for a
                // YUV_420_888 packet and JPEG for any other format.
                throw CaptureException(
                    "Can't convert "
                            + (if (image.format() == ImageFormat.YUV_420_888) "YUV" else "JPEG") + " to bitmap", e
                )
            } finally {
                // rgbImage is set only on the YUV path, so this close runs only there, and it runs
                // on every exit from that path.
                rgbImage?.close()
            }
        }
    }
}
