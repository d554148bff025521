/*
 * Records one payment transaction: amount, status, string timestamps and payment ids; every field
 * is nullable and defaults to null.
 */
package com.talnenia.connect.model.liveclasses

data class Transaction(
    val amount: Int? = null,
    val createdAt: String? = null,
    val userId: String? = null,
    val orgId: String? = null,
    val paymentType: String? = null,
    val deletedAt: Any? = null,
    val livelectureId: String? = null,
    val updatedAt: String? = null,
    val V: Int? = null,
    val razorpayPaymentId: String? = null,
    val razorpaySignature: String? = null,
    val id: String? = null,
    val razorpayOrderId: String? = null,
    val status: Boolean? = null
)
