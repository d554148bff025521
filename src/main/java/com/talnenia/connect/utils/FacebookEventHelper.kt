/*
 * Sets up the Facebook SDK on construction and sends product view and purchase outcome events
 * through one AppEventsLogger. The constructor reads a pixel id from Prefs, configures and
 * initializes the SDK, activates app tracking and only then creates the logger. Each log method
 * builds a Bundle with INR currency, a product content type, the product's id, name and price, and
 * a content label.
 */
package com.talnenia.connect.utils

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.pixplicity.easyprefs.library.Prefs

class FacebookEventHelper(
    val context: Context,
    val application: Application,
) {
    /**
     * Product details for one event; prodPrice is both stored in the bundle and passed as the
     * event's value.
     */
    data class FacebookEventData(
        val prodId: String,
        val prodName: String,
        val prodPrice: Double
    )

    companion object {
        // Event names
        const val PRODUCT_VIEWED = "Product Viewed"
        const val PRODUCT_PURCHASED_FAILURE = " Product Purchase failure"
        const val PRODUCT_PURCHASED_SUCCESS = " Product Purchase successful"

        // Event data param names
        const val PRODUCT_ID = "ProductId"
        const val PRODUCT_NAME = "Product Name"
        const val PRODUCT_PRICE = "Product Price"
    }

    /**
     * Assigned in init only after the SDK is configured, so it is never created against an
     * unconfigured SDK.
     */
    var eventLogger: AppEventsLogger

    init {
        // A missing key yields an empty default, which initFacebookSdk treats as blank.
        val fbPixelId = Prefs.getString("fb_pixel_id","")
        initFacebookSdk(fbPixelId)
        eventLogger = AppEventsLogger.newLogger(context)
    }

    fun logProductViewEvent(event: FacebookEventData) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
            putString(PRODUCT_ID, event.prodId)
            putString(PRODUCT_NAME, event.prodName)
            putDouble(PRODUCT_PRICE, event.prodPrice)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Product viewed")
        }

        // Passing the price as the value means a 499.0 product logs 499.0 as the event value and
        // also as PRODUCT_PRICE.
        eventLogger.logEvent(PRODUCT_VIEWED, event.prodPrice, bundle)
    }

    fun logProductPurchaseSuccessEvent(event: FacebookEventData) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
            putString(PRODUCT_ID, event.prodId)
            putString(PRODUCT_NAME, event.prodName)
            putDouble(PRODUCT_PRICE, event.prodPrice)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Purchase Success")
        }

        // Same bundle shape as the view event; only the event name and content label differ.
        eventLogger.logEvent(PRODUCT_PURCHASED_SUCCESS, event.prodPrice, bundle)
    }

    fun logProductPurchaseFailureEvent(event: FacebookEventData) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
            putString(PRODUCT_ID, event.prodId)
            putString(PRODUCT_NAME, event.prodName)
            putDouble(PRODUCT_PRICE, event.prodPrice)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Purchase failed")
        }

        eventLogger.logEvent(PRODUCT_PURCHASED_FAILURE, event.prodPrice, bundle)
    }

    /**
     * Sets the application id before enabling auto-init and initializing, so the SDK starts with
     * that id.
     */
    private fun initFacebookSdk(appId: String) {
        // Initialise Facebook SDK and track activation of app
        if (appId.isNotBlank()) {
            FacebookSdk.setApplicationId(appId)
        } else {
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
        }

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.sdkInitialize(context)
        // Uses the Application rather than the Context to record app activation.
        AppEventsLogger.activateApp(application)
    }
}
