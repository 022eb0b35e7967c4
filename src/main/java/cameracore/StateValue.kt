/*
 * Empty value type passed to state observable listeners.
 */
package cameracore

class StateValue
