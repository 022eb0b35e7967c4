/*
 * Pairs a result code with the surface it refers to.
 */
package cameracore

import android.view.Surface

class SurfaceResult(val code: Int, val surface: Surface)
