/*
 * Carries the Razorpay signature, order id and payment id, together with an organisation id and an
 * email, all nullable and mutable.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqLicensePurchaseCallback(

	@field:SerializedName("razorpay_signature")
	var razorpaySignature: String? = null,

	@field:SerializedName("razorpay_order_id")
	var razorpayOrderId: String? = null,

	@field:SerializedName("razorpay_payment_id")
	var razorpayPaymentId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null,

	@field:SerializedName("email")
	var email: String? = null

)
