/*
 * Gathers a detail record as flat immutable fields: price and payable_cost as Doubles,
 * duration_days, purchase and commitment flags, a Float rating, tags, and nested Section,
 * ImageGallery and BookDetails values.
 */
package com.talnenia.connect.model.marketplace

data class DetailsData(
    val allowed_content_types: List<String>,
    val book_details: BookDetails,
    val committed: Boolean,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: ImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Double,
    val price: Double,
    val sections: List<Section>,
    val tags: List<String>,
    val title: String,
    val is_purchased: Boolean,
    val type: String,
    val pkg_rating: Float
)
