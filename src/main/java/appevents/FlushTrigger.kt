/*
 * Why a flush ran: the event count reached its threshold, or the timer fired.
 */
package appevents

enum class FlushTrigger { EVENT_THRESHOLD, TIMER }
