/*
 * Gson response carrying an amount, a message, a Razorpay order id and a transaction id, and every
 * field defaults to null.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespAdminStoreInit(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("razorpayOrderId")
    val razorpayOrderId: String? = null,
    @SerializedName("transactionId")
    val transactionId: String? = null
)
