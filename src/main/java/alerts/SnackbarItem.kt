/*
 * Empty class whose instances are told apart only by identity, since it defines no equality of its
 * own.
 */
package alerts

class SnackbarItem
