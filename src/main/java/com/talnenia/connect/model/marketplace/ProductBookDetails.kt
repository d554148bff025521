/*
 * Holds a product's book-specific fields, the ISBN and page count, both nullable.
 */
package com.talnenia.connect.model.marketplace

data class ProductBookDetails(
    val isbn: String?,
    val pages: Int?
)
