/*
 * Pairs a product id with an org id, both mutable and nullable.
 */
package com.talnenia.connect.model.market

data class ReqCartRemove(

	var productId: String? = null,

	var orgId: String? = null,
)
