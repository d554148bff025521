/*
 * Wraps an optional ProductData list and an optional message, so callers must null-check both.
 */
package com.talnenia.connect.model.marketplace

data class RespMarketPlaceProducts(
    val data: List<ProductData>?,
    val message: String?
)
