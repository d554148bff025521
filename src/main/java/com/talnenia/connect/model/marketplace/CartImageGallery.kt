/*
 * Holds a cover image string, a position string and further image strings.
 */
package com.talnenia.connect.model.marketplace

data class CartImageGallery(
    val cover_image: String,
    val image_position: String,
    val others: List<String>
)
