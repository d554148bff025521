/*
 * Request body pairing a nullable orgId and userId, both null by default.
 */
package com.talnenia.connect.model.payment

data class ReqPaymentValidity(
    var orgId: String? = null,
    var userId: String? = null
)
