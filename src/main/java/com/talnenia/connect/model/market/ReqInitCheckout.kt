/*
 * Mutable request model pairing cartId and orgId; both default to null, so either may be left out.
 */
package com.talnenia.connect.model.market

data class ReqInitCheckout(
 var cartId : String? = null,
 var orgId : String? = null
)
