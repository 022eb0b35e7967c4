/*
 * One app event: its name and an optional bundle of parameters.
 */
package appevents

import android.os.Bundle

class LoggedEvent(val name: String, val parameters: Bundle?)
