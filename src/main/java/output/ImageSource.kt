/*
 * Image source type with an empty listener interface.
 */
package output

interface ImageSource {
    interface Listener
}
