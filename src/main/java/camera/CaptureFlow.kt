/*
 * Holds the empty Outcome type that capture nodes deliver to their listeners.
 */
package camera

class CaptureFlow {
    class Outcome
}
