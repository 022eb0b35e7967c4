/*
 * Single-method consumer of one value, which Kotlin lambdas can implement.
 */
package functions

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
