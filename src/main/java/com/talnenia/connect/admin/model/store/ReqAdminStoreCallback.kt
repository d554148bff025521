package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

/**
 * Gson request body pairing cartId and orgId with three razorpay_ values, whose snake_case JSON
 * keys differ from the camelCase property names; only cartId is read-only.
 */
data class ReqAdminStoreCallback(

    @SerializedName("razorpay_signature")
    var razorpaySignature: String? = null,

    @SerializedName("cartId")
    val cartId: String? = null,

    @SerializedName("razorpay_order_id")
    var razorpayOrderId: String? = null,

    @SerializedName("razorpay_payment_id")
    var razorpayPaymentId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null
)
