package tracking

/** Forwards named events to the app-events logger. */
class EventForwarder
