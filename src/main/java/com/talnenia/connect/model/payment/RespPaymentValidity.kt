/*
 * Response holding one nullable message string, null when the key is absent.
 */
package com.talnenia.connect.model.payment

data class RespPaymentValidity(
    val message: String? = null
)
