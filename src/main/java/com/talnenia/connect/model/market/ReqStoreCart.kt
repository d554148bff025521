/*
 * Mutable request model with orgId and a list of product strings; a null list stays distinct from
 * an empty one.
 */
package com.talnenia.connect.model.market

data class ReqStoreCart(
    var orgId: String? = null,
    var products: List<String>? = null
)
