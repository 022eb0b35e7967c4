/*
 * Recording events; a resume carries the output options and the bytes recorded so far.
 */
package video

open class RecordEvent {
    class Resume(val outputOptions: Any, val stats: Stats) : RecordEvent()

    class Stats(val recordedBytes: Long)
}
