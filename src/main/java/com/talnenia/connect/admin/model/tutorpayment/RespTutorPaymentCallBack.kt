/*
 * Gson response model for a tutor payment record. It holds the Razorpay ids and signature, the
 * amount, user and message counts, timestamps and a status flag.
 */
package com.talnenia.connect.admin.model.tutorpayment

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a missing JSON key leaves null rather than
 * failing. Timestamps stay raw strings, deletedAt is untyped Any, and V maps the "__v" key. The
 * Razorpay keys here are camelCase, unlike the callback request.
 */
data class RespTutorPaymentCallBack(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("orgId")
    val orgId: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @SerializedName("deletedAt")
    val deletedAt: Any? = null,
    @SerializedName("expires_at")
    val expiresAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("noOfUsers")
    val noOfUsers: Int? = null,
    @SerializedName("noOfMessages")
    val noOfMessages: Int? = null,
    @SerializedName("razorpayPaymentId")
    val razorpayPaymentId: String? = null,
    @SerializedName("razorpaySignature")
    val razorpaySignature: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("razorpayOrderId")
    val razorpayOrderId: String? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
