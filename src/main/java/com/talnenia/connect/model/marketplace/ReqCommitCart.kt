/*
 * Commit request pairing a cart id with payment order, payment and signature ids, all mutable and
 * nullable.
 */
package com.talnenia.connect.model.marketplace

data class ReqCommitCart(
    var cartId: String?,
    var razorpay_order_id: String?,
    var razorpay_payment_id: String?,
    var razorpay_signature: String?
)
