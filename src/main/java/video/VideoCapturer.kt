/*
 * Capture state for a video recording with an audio encoder and an optional video encoder: flags
 * for stopping and for a pending resume, a running byte count, and the active recording that posts
 * events to its listener.
 */
package video

import encoder.MediaEncoder
import functions.ValueConsumer

class VideoCapturer(
    val audioEncoder: MediaEncoder,
    val videoEncoder: MediaEncoder?,
    private val audioEnabled: Boolean
) {
    /**
     * Must be assigned before use, since reading it earlier throws.
     */
    lateinit var activeRecording: ActiveRecording
    var stopping = false
    var resumePending = false
    var recordedBytes = 0L

    fun isAudioEnabled() = audioEnabled

    /**
     * Copies the current byte count, so later writes don't change the returned stats.
     */
    fun currentStats() = RecordEvent.Stats(recordedBytes)

    class ActiveRecording(private val outputOptions: Any, private val listener: ValueConsumer<RecordEvent>) {
        fun postEvent(event: RecordEvent) {
            listener.accept(event)
        }

        fun outputOptions() = outputOptions
    }
}
