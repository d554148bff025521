/*
 * Read-only response model returning cartId and message, both nullable with null defaults.
 */
package com.talnenia.connect.model.market

data class RespStoreCart(
    val cartId: String? = null,
    val message: String? = null
)
