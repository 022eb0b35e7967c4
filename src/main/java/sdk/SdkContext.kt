/*
 * Holds the app context; reading it before it is assigned throws.
 */
package sdk

import android.content.Context

object SdkContext {
    /** Set by the app when the SDK starts. */
    lateinit var context: Context

    fun applicationContext(): Context = context.applicationContext
}
