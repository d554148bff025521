/*
 * Holds a transaction-init response; every field is nullable and defaults to null.
 */
package com.talnenia.connect.model.payment

data class RespTransactionInit(

    val message : String? = null,
    val razorpayOrderId: String? = null,
    val transactionId: String? = null,
    val amount: String? = null
)
