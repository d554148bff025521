/*
 * Gson response to a payment init request. It gives the amount, a message, the Razorpay order id
 * and a transaction id.
 */
package com.talnenia.connect.admin.model.tutorpayment

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null when the server leaves it out.
 */
data class RespTutorPaymentInit(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("razorpayOrderId")
    val razorpayOrderId: String? = null,
    @SerializedName("transactionId")
    val transactionId: String? = null
)
