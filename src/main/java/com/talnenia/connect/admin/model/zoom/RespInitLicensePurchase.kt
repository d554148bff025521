/*
 * Nullable values that Gson reads from a license purchase reply.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

/**
 * If amount is missing or null, it is null rather than zero.
 */
data class RespInitLicensePurchase(

    @field:SerializedName("amount")
	val amount: Int? = null,

    @field:SerializedName("message")
	val message: String? = null,

    @field:SerializedName("razorpayOrderId")
	val razorpayOrderId: String? = null,

    @field:SerializedName("transactionId")
	val transactionId: String? = null
)
