package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

internal class WebinarDetailsActivityOnCreateInlinedObserveLambda3x2(private val link: String, private val observer: WebinarDetailsActivityOnCreateInlinedObserveClosure3) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (link.isBlank()) {
            observer.activity.utils.showError("Invalid Link")
            return
        }
        observer.activity.openInChrome(link)
    }
}
