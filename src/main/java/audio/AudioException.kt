/*
 * Exception carrying a message for audio failures, the type handed to audio error callbacks.
 */
package audio

class AudioException(message: String) : Exception(message)
