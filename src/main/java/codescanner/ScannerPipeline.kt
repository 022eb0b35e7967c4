/*
 * Scanner pipeline that reports failures through its emitter's onError.
 */
package codescanner

class ScannerPipeline(val emitter: Emitter) {
    interface Emitter {
        fun onError(e: Exception)
    }
}
