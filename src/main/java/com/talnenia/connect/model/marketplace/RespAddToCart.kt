/*
 * Add-to-cart response pairing AddToCartData with a message string, neither nullable.
 */
package com.talnenia.connect.model.marketplace

data class RespAddToCart(
    val data: AddToCartData,
    val message: String
)
