/*
 * Gson request body that pairs a tutor fee ID and org ID with the Razorpay order ID, payment ID
 * and signature.
 */
package com.talnenia.connect.admin.model.payment

import com.google.gson.annotations.SerializedName

data class ReqTutorCallback(
    @SerializedName("razorpay_signature")
    var razorpay_signature: String? = null,
    @SerializedName("tutorFeeId")
    var tutorFeeId: String? = null,
    @SerializedName("razorpay_order_id")
    var razorpay_order_id: String? = null,
    @SerializedName("razorpay_payment_id")
    var razorpay_payment_id: String? = null,
    var orgId: String? = null
)
