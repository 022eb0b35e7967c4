/*
 * Audio source whose Callback is an empty marker interface for audio callbacks.
 */
package audio

class AudioSource {
    interface Callback
}
