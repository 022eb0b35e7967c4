/*
 * Event forwarder with no members of its own.
 */
package tracking

class EventForwarder
