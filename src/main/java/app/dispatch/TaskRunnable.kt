/*
 * Runs a single no-argument action on the object in final, chosen by mode; most modes make one
 * call on the cast object. Mode 6 stores user data and caches it as JSON, and mode 7 scans an
 * activity's clickable views to attach click listeners. Both are wrapped in CrashGuard, which
 * skips the work while the owning class is marked as crashing and reports any Throwable instead of
 * letting it escape. Mode 9 has no branch of its own and, like any other unlisted value, falls to
 * the else case.
 */
package app.dispatch

import android.os.Bundle
import android.util.Log
import android.view.View

import appevents.UserDataStorage
import audio.AudioWorker
import cameracore.PendingCapture
import clicktracking.ClickListener
import clicktracking.ViewInspector
import clicktracking.ViewObserver

import com.mrousavy.camera.frameprocessors.VisionCameraScheduler

import common.JsonFormat
import common.SettingsLoader
import controls.RefreshController
import crashguard.CrashGuard
import hierarchy.RootViews
import overlay.LoadingOverlay
import pager.PagerHost
import privacy.SensitiveDataChecker
import streaming.OutputSurface

class TaskRunnable(val final: Any, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                val imageReader = final as androidx.camera.core.f
                imageReader.c()
            }

            1 -> {
                val capture = final as PendingCapture
                capture.process()
            }

            2 -> {
                val surface = final as OutputSurface
                surface.invalidate()
            }

            3 -> {
                val worker = final as AudioWorker
                worker.step()
            }

            4 -> {
                // nothing to run for this mode
            }

            5 -> {
                val loader = final as androidx.emoji2.text.k_2.b_2
                loader.c()
            }

            6 -> {
                val userData = final as Bundle
                if (!CrashGuard.isCrashing(UserDataStorage::class.java)) {
                    try {
                        // If the store was not initialized, a warning is logged and initStore runs
                        // here, so the data is still applied.
                        if (!UserDataStorage.initialized.get()) {
                            Log.w(
                                UserDataStorage.TAG,
                                "initStore should have been called before calling setUserData"
                            )
                            UserDataStorage.initStore()
                        }
                        // After the update, both the user data map and the internal user data map
                        // are serialized to JSON and written to the cache, each under its own key.
                        UserDataStorage.applyUserData(userData)
                        UserDataStorage.writeToCache(
                            "com.facebook.appevents.UserDataStore.userData",
                            JsonFormat.fromMap(UserDataStorage.userData)
                        )
                        UserDataStorage.writeToCache(
                            "com.facebook.appevents.UserDataStore.internalUserData",
                            JsonFormat.fromMap(UserDataStorage.internalUserData)
                        )
                    } catch (t: Throwable) {
                        CrashGuard.report(UserDataStorage::class.java, t)
                    }
                }
            }

            7 -> {
                val observer = final as ViewObserver
                if (!CrashGuard.isCrashing(ViewObserver::class.java)) {
                    try {
                        val activityReference = observer.activityReference
                        try {
                            // The reference is read twice, and both the root view and the activity
                            // are checked for null, because the reference can yield null.
                            val view = RootViews.getRootView(activityReference.get())
                            val activity = activityReference.get()
                            if (view != null && activity != null) {
                                for (child in ViewInspector.getClickableViews(view)) {
                                    // Views flagged as sensitive are skipped before their text is
                                    // read.
                                    if (SensitiveDataChecker.isSensitive(child)) {
                                        continue
                                    }
                                    val text = ViewInspector.getTextOfView(child)
                                    // Only views whose text has 1 to 300 characters get a
                                    // listener, so an empty label or a 301-character text is
                                    // skipped.
                                    if (text.length > 0 && text.length <= 300) {
                                        ClickListener.Attacher.attach(child, view, activity.localClassName)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                            // failures while scanning the views are ignored
                        }
                    } catch (t: Throwable) {
                        CrashGuard.report(ViewObserver::class.java, t)
                    }
                }
            }

            8 -> {
                val handler = final as SettingsLoader.Callback
                handler.onCompleted()
            }

            10 -> {
                VisionCameraScheduler.a(final as VisionCameraScheduler)
            }

            11 -> {
                val host = final as PagerHost
                host.setDidSetInitialIndex(true)
            }

            12 -> {
                val controller = final as RefreshController
                controller.refresh()
            }

            else -> {
                val overlay = final as LoadingOverlay
                // GONE hides the indicator and also removes it from layout.
                overlay.indicator.visibility = View.GONE
            }
        }
    }
}
