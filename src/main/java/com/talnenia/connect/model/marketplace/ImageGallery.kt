/*
 * Holds an optional cover image string and an optional list of others.
 */
package com.talnenia.connect.model.marketplace

data class ImageGallery(
    val cover_image: String?, val others: List<String>?
)
