/*
 * Flush modes: automatic, or only when a flush is asked for explicitly.
 */
package appevents

class LoggerOptions {
    enum class FlushMode { AUTO, EXPLICIT_ONLY }
}
