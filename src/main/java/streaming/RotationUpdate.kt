/*
 * Applies a rotation update to an output surface when run; modes other than 0 do nothing.
 */
package streaming

/**
 * Mode 0 sets the surface's rotation; a [targetRotation] of -1 keeps the surface's own.
 */
class RotationUpdate(
    val surface: OutputSurface,
    val rotationDegrees: Int,
    val targetRotation: Int,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                surface.rotationDegrees = rotationDegrees
                // With degrees 90 and target -1, rotationDegrees becomes 90 and targetRotation
                // stays what it was.
                if (targetRotation != -1) {
                    surface.targetRotation = targetRotation
                }
            }
        }
    }
}
