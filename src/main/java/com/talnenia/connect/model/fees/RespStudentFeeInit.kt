/*
 * Holds the reply to a fee initiation: an amount as a nullable Int, a message, a Razorpay order id
 * and a transaction id.
 */
package com.talnenia.connect.model.fees

import com.google.gson.annotations.SerializedName

data class RespStudentFeeInit(
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("razorpayOrderId")
        val razorpayOrderId: String? = null,
        @SerializedName("transactionId")
        val transactionId: String? = null
)
