/*
 * Stream state type with an empty snapshot class.
 */
package state

class StreamState {
    class Snapshot
}
