/*
 * Carries a Razorpay payment result (signature, order id and payment id) together with the student
 * fee and organisation ids.
 */
package com.talnenia.connect.model.fees

import com.google.gson.annotations.SerializedName

data class ReqStudentfeeCallback(
        @SerializedName("razorpay_signature")
        var razorpaySignature: String? = null,
        @SerializedName("razorpay_order_id")
        var razorpayOrderId: String? = null,
        @SerializedName("studentFeeId")
        var studentFeeId: String? = null,
        @SerializedName("razorpay_payment_id")
        var razorpayPaymentId: String? = null,
        @SerializedName("orgId")
        var orgId: String? = null

)
