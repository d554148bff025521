/*
 * Opens a webinar's Zoom join link in a browser when the join view is tapped.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

internal class WebinarDetailsActivityZoomJoinClickListener(private val link: String, private val observer: WebinarDetailsActivityDetailsObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The link is fixed at construction. A blank one shows "Invalid Link" instead of opening
        // anything.
        if (link.isBlank()) {
            observer.activity.utils.showError("Invalid Link")
            return
        }
        observer.activity.openInChrome(link)
    }
}
