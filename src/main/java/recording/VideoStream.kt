/*
 * Video stream holding its active surface; resetting the pipeline drops it.
 */
package recording

import camerabase.DeferredSurface

class VideoStream(var activeSurface: DeferredSurface?) {
    fun resetPipeline() {
        activeSurface = null
    }
}
