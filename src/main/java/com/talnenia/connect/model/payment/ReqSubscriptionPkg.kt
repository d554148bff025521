/*
 * Request body with only a mutable, nullable org id, which defaults to null.
 */
package com.talnenia.connect.model.payment

data class ReqSubscriptionPkg(
    var orgId: String? = null
)
