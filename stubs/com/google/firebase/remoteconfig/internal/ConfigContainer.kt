// Stand-in for the remote config library's fetched configuration (outside code).
package com.google.firebase.remoteconfig.internal

/**
 * Empty in this stub, unlike the library's container, which holds the fetched config values.
 */
class ConfigContainer
