/*
 * Normalizes degrees into 0 to 359, so -90 gives 270 and 720 gives 0.
 */
package util

object Degrees {
    fun normalize(degrees: Int) = (degrees % 360 + 360) % 360
}
