/*
 * Event carrying the output surface it concerns.
 */
package camera

import streaming.OutputSurface

class SurfaceOutputEvent(val surface: OutputSurface)
