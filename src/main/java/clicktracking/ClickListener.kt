/*
 * Tracks button clicks: attach installs the listener on a view, and each click logs a button_click
 * event carrying the view's text and the activity name through an events logger built from the
 * root view's context.
 */
package clicktracking

import android.os.Bundle
import android.view.View

import appevents.EventsLogger

/**
 * Logs each click on [view] as an app event.
 */
class ClickListener(private val view: View, private val rootView: View, private val activityName: String) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val parameters = Bundle()
        // Views without text give an empty string.
        parameters.putString("button_text", ViewInspector.getTextOfView(view))
        parameters.putString("activity_name", activityName)
        // A new logger is made per click, and its null application id makes the package name the
        // app id.
        EventsLogger(rootView.context, null).logEvent("button_click", parameters)
    }

    object Attacher {
        fun attach(view: View, rootView: View, activityName: String) {
            view.setOnClickListener(ClickListener(view, rootView, activityName))
        }
    }
}
