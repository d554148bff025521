/*
 * Mutable request model carrying only orgId, which defaults to null, so the class can be built
 * with no arguments.
 */
package com.talnenia.connect.model.market

data class ReqFetchCart(
    var orgId: String? = null
)
