/*
 * Pairs an org id with a subscription model id; both are nullable and default to null.
 */
package com.talnenia.connect.model.payment

data class ReqTransactionInit(
    var orgId: String? = null,
    var subscriptionModelId: String? = null
)
