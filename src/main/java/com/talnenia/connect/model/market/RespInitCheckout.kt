/*
 * Read-only response model: amount as a nullable Int, plus message, razorpayOrderId and
 * transactionId strings.
 */
package com.talnenia.connect.model.market

data class RespInitCheckout(
 val amount : Int ? = null,
 val message : String? = null,
 val razorpayOrderId : String ? = null,
 val transactionId  : String ? = null
)
