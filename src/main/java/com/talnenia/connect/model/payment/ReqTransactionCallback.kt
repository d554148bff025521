/*
 * Carries Razorpay order, payment and signature values plus an org id, all nullable and mutable.
 */
package com.talnenia.connect.model.payment

data class ReqTransactionCallback(
    var razorpay_order_id: String? = null,
    var razorpay_payment_id: String? = null,
    var razorpay_signature: String? = null,
    var orgId: String? = null
)
