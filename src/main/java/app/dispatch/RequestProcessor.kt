/*
 * Requests are kept in a plain list, and since Request carries no data, entries differ only by
 * identity.
 */
package app.dispatch

/**
 * The camera's queue of requests, in the order they were submitted.
 */
class RequestProcessor {
    val requests: MutableList<Request> = ArrayList()

    class Request
}
