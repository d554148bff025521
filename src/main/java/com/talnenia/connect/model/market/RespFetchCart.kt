/*
 * Read-only response model: an optional _id plus a nullable list of ProductsItem entries.
 */
package com.talnenia.connect.model.market

data class RespFetchCart(
        val _id: String? = null,
        val products: List<ProductsItem>? = null
)
