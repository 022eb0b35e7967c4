/*
 * A route records a rotation offset and whether output is reversed.
 */
package streaming

class OutputRouter {
    class Route(private val rotationOffset: Int, private val reversed: Boolean) {
        fun rotationOffset() = rotationOffset

        fun isReversed() = reversed
    }
}
