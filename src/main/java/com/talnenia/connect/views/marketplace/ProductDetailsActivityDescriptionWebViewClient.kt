package com.talnenia.connect.views.marketplace

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The script runs after every page load, so each reload of the description reapplies the text
 * color.
 */
class ProductDetailsActivityDescriptionWebViewClient internal constructor() : WebViewClient() {
    // DO SOMETHING AFTER PAGE LOADED
    override fun onPageFinished(view: WebView?, url: String?) {
        // SET TEXT COLOR CELESTE WHEN PAGE HAS LOADED
        view!!.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#0088ff\");")
    }
}
