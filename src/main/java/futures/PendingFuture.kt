/*
 * Another name for CompletableFuture; the two types are identical.
 */
package futures

import java.util.concurrent.CompletableFuture

typealias PendingFuture<T> = CompletableFuture<T>
