package com.talnenia.connect.views.dailydoze

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Runs after every page load, so each new page's body text is recoloured.
 */
class QuestionOfDayActivityOptionThreeWebViewClient : WebViewClient() {
    /**
     * Assumes a non-null view; the !! throws if the WebView is missing.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        //This over-rides all the text font color to blue
        view!!.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#0088ff\");")
    }
}
