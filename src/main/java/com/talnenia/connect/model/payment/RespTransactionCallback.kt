/*
 * Holds a nullable message and subscription id, both defaulting to null.
 */
package com.talnenia.connect.model.payment

data class RespTransactionCallback(
    val message: String? = null,
    val subscriptionId: String? = null
)
