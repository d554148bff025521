/*
 * Carries the parsed reply to starting a tutor transaction: amount, message, transaction id and a
 * Razorpay order id, all nullable.
 */
package com.talnenia.connect.admin.model.payment

import com.google.gson.annotations.SerializedName

data class RespTutorTransactionInit(

	@SerializedName("amount")
	val amount: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("razorpayOrderId")
	val razorpayOrderId: String? = null,

	@SerializedName("transactionId")
	val transactionId: String? = null
)
