/*
 * Exception for capture failures that keeps the underlying cause, such as an I/O error.
 */
package cameracore

class CaptureException(message: String, cause: Throwable?) : Exception(message, cause)
