/*
 * Web view that appends each reported message and URL pair to its statistics list in arrival
 * order, plus a message handler bound to one such view.
 */
package webview

import android.content.Context
import android.webkit.WebView

class BridgeWebView(context: Context) : WebView(context) {
    /** Messages with the URL that was shown when each arrived. */
    val statistics: MutableList<Pair<String?, String?>> = ArrayList()

    fun getStatistics(message: String?, url: String?) {
        statistics.add(message to url)
    }

    class MessageHandler(val webView: BridgeWebView)
}
