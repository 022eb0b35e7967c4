/*
 * Holds one result and hands it to its listener each time deliverResult is called.
 */
package animation

import functions.ValueConsumer

class AnimationTask(private val result: Any?, private val listener: ValueConsumer<Any?>) {
    fun deliverResult() {
        listener.accept(result)
    }
}
