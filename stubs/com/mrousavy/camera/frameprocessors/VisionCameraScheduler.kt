// Plain stand-in for the camera library's frame processor scheduler (outside code).
package com.mrousavy.camera.frameprocessors

class VisionCameraScheduler {
    val scheduled: MutableList<Runnable> = ArrayList()

    companion object {
        /** Runs and removes the work scheduled on [scheduler]. */
        fun a(scheduler: VisionCameraScheduler) {
            val work = ArrayList(scheduler.scheduled)
            scheduler.scheduled.clear()
            work.forEach { it.run() }
        }
    }
}
