/*
 * Output surface with changeable rotations and a validity flag that stays cleared once invalidate
 * is called.
 */
package streaming

class OutputSurface(var targetRotation: Int) {
    var rotationDegrees = 0
    var valid = true
        private set

    fun invalidate() {
        valid = false
    }
}
