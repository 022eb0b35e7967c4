/*
 * Runs one deferred action chosen by mode on the single object in second, which must have the type
 * its branch casts to. The branches cover camera reopen after an error timeout, releasing
 * capture-session handles and tracked surfaces, closing a synced capture session, cancelling a
 * surface request, releasing an encoder according to its state, animation and UI refreshes, and a
 * forced re-layout of a view at its current size.
 */
package app.dispatch

import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat

import animation.AnimationTask
import animation.AnimationView
import camerabase.DeferredSurface
import cameracore.SurfaceProviderRequest
import dialogs.DialogView
import dropdown.DropdownEndIcon
import encoder.MediaEncoder
import ioutil.Streams
import shared.Utils
import states.StateNames

import java.util.zip.ZipInputStream

class DeferredRunnable(val second: Any, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                val timeoutTask = second as CameraDeviceController.DeviceStateCallback.ErrorTimeoutTask
                // Only state 3 triggers a reopen, which sets the state to 7 and fires the reopen
                // scheduler; any other state is only logged by name.
                if (timeoutTask.outer.outer.state != 3) {
                    val camera = timeoutTask.outer.outer
                    camera.debugLog(
                        "Camera skip reopen at state: "
                                + StateNames.nameOf(
                            camera.state
                        )
                    )
                } else {
                    timeoutTask.outer.outer.debugLog("Camera onError timeout, reopen it.")
                    timeoutTask.outer.outer.setState(7)
                    timeoutTask.outer.outer.reopenScheduler.trigger()
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val handles = second as Set<CaptureSessionHandle>
                // Each handle's own listener is told that the handle is released.
                for (handle in handles) {
                    handle.getListener().onRelease(handle)
                }
            }

            2 -> {
                val surface = second as DeferredSurface
                SurfaceTracker.activeSurfaces.remove(surface)
            }

            3 -> {
                val session: BaseCaptureSession = second as SyncedCaptureSession
                SyncedCaptureSession.prepareClose()
                // Throws if compatSession was never set, before the session is registered as
                // closing.
                Utils.checkNotNull(session.compatSession, "Need to call openCaptureSession before using this API.")
                val repository = session.repository
                // The session is added to closingSessions under the repository lock before the
                // underlying session is closed, and follow-up work is posted to the session's
                // executor only after close returns.
                synchronized(repository.lock) {
                    repository.closingSessions.add(session)
                }
                session.compatSession.impl.session.close()
                session.executor.execute(androidx.appcompat.widget.k1_2(session, 1))
            }

            4 -> {
                val request = second as SurfaceProviderRequest
                // Passing true allows a computation already running for the future to be
                // interrupted.
                request.surfaceFuture.cancel(true)
            }

            5 -> {
                val listener = second as CameraDeviceController.AvailabilityListener
                // Only state 2 makes the camera attempt to open when it becomes available.
                if (listener.outer.state == 2) {
                    listener.outer.tryOpen(false)
                }
            }

            6 -> {
                val completer = second as CallbackToFutureAdapter.Completer<*>
                completer.setException(Exception("Failed to snapshot: OpenGLRenderer not ready."))
            }

            7 -> {
                val encoder = second as MediaEncoder
                // Encoders that are configured, running, paused or in error release immediately.
                // Those in a stopping or pending-start state are marked PENDING_RELEASE. Encoders
                // already pending release or released are left as they are, so a repeated call
                // does nothing further.
                when (encoder.state) {
                    MediaEncoder.State.CONFIGURED, MediaEncoder.State.STARTED, MediaEncoder.State.PAUSED,
                    MediaEncoder.State.ERROR -> encoder.releaseNow()

                    MediaEncoder.State.STOPPING, MediaEncoder.State.PENDING_START,
                    MediaEncoder.State.PENDING_START_PAUSED -> encoder.updateState(MediaEncoder.State.PENDING_RELEASE)

                    MediaEncoder.State.PENDING_RELEASE, MediaEncoder.State.RELEASED -> {}
                }
            }

            8 -> {
                val view = second as AnimationView
                // Playback starts only while the view is attached to a window; PLAY_OPTION is
                // recorded before play.
                if (ViewCompat.isAttachedToWindow(view)) {
                    view.userActions.add(AnimationView.UserAction.PLAY_OPTION)
                    view.animationDrawable.play()
                }
            }

            9 -> {
                Streams.closeQuietly(second as ZipInputStream)
            }

            10 -> {
                val task = second as AnimationTask
                task.deliverResult()
            }

            11 -> {
                val dialog = second as DialogView
                dialog.refresh()
            }

            12 -> {
                val endIcon = second as DropdownEndIcon
                // The end icon's checked state and popupShown both follow whether the popup is
                // showing at the moment this runs.
                val popupShowing = endIcon.autoCompleteView.isPopupShowing
                endIcon.setEndIconChecked(popupShowing)
                endIcon.popupShown = popupShowing
            }

            else -> { // re-measures and re-lays out the view at its current size
                // The EXACTLY specs pin the measurement to the current width and height, and
                // layout reuses the current bounds, so the view is redone without changing its
                // size.
                val view = second as View
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(
                    view.left, view.top, view.right,
                    view.bottom
                )
            }
        }
    }
}
