/*
 * Open, empty listener base; with no equality of its own, instances match only by identity.
 */
package camerabase

open class CaptureListener
