/*
 * Opens a webinar's YouTube social link in a browser when its view is tapped, through the activity
 * held by the details observer.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

import com.talnenia.connect.model.marketplace.RespWebinarDetails

internal class WebinarDetailsActivityYoutubeLinkClickListener(private val socialLink: RespWebinarDetails.Data.Extras.SocialLink, private val observer: WebinarDetailsActivityDetailsObserver) : View.OnClickListener {

    override fun onClick(view: View?) {

        val linkUrl = socialLink.url
        if (linkUrl == null || linkUrl.isBlank()) {
            observer.activity.utils.showError("Invalid Link")
            return
        }
        observer.activity.openInChrome(linkUrl)
    }
}
