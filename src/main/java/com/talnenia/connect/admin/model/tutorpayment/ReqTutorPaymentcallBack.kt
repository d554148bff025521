/*
 * Gson request body that sends Razorpay's signature, order id and payment id back together with
 * the tutor fee id and organisation id.
 */
package com.talnenia.connect.admin.model.tutorpayment

import com.google.gson.annotations.SerializedName

/**
 * The Razorpay keys use snake_case and the two id keys use camelCase, so each property's
 * SerializedName must match the JSON exactly.
 */
data class ReqTutorPaymentcallBack(

    @SerializedName("razorpay_signature")
    var razorpaySignature: String? = null,
    @SerializedName("tutorFeeId")
    var tutorFeeId: String? = null,
    @SerializedName("razorpay_order_id")
    var razorpayOrderId: String? = null,
    @SerializedName("razorpay_payment_id")
    var razorpayPaymentId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null
)
