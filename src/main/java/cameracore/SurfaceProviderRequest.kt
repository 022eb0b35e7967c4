/*
 * Request for a surface, answered by completing its future, with a listener type for transform
 * updates that carry a rotation in degrees.
 */
package cameracore

import android.view.Surface

import java.util.concurrent.CompletableFuture

class SurfaceProviderRequest {
    val surfaceFuture = CompletableFuture<Surface>()

    interface TransformInfoListener {
        fun onTransformInfoUpdate(transformInfo: TransformInfo)
    }

    class TransformInfo(private val rotationDegrees: Int) {
        fun rotationDegrees() = rotationDegrees
    }
}
