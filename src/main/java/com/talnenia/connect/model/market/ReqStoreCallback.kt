/*
 * Mutable request model holding three snake_case razorpay fields plus orgId and cartId, all
 * nullable and null by default.
 */
package com.talnenia.connect.model.market

data class ReqStoreCallback(
    var razorpay_signature: String? = null,
    var razorpay_order_id: String? = null,
    var razorpay_payment_id: String? = null,
    var orgId: String? = null,
    var cartId: String? = null
)
