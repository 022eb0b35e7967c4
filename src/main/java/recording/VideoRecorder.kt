/*
 * Recorder that tracks the current recording session, replaced through updateRecording, and runs
 * work on its executor; its audio error callback passes audio exceptions to a consumer.
 */
package recording

import audio.AudioException
import audio.AudioSource
import functions.ValueConsumer

import java.util.concurrent.Executor

class VideoRecorder(val executor: Executor) {
    var currentRecording: RecordingSession? = null
        private set

    fun updateRecording(session: RecordingSession) {
        currentRecording = session
    }

    class RecordingSession

    class AudioErrorCallback(val callback: ValueConsumer<AudioException>) : AudioSource.Callback
}
