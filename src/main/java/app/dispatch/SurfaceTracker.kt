/*
 * Process-wide set of active deferred surfaces whose single calls are synchronized; iterating it
 * still needs the set's own lock.
 */
package app.dispatch

import camerabase.DeferredSurface

import java.util.Collections

object SurfaceTracker {
    val activeSurfaces: MutableSet<DeferredSurface> = Collections.synchronizedSet(HashSet())
}
