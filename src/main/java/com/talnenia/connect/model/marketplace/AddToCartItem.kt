/*
 * Immutable record of one cart item, with price, payable cost, duration and a nested
 * AddToCartImageGallery.
 */
package com.talnenia.connect.model.marketplace

/**
 * The four Any-typed properties carry no static type, so readers must cast them before use.
 */
data class AddToCartItem(
    val allowed_content_types: Any,
    val committed: Boolean,
    val courses: Any,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: AddToCartImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Double,
    val price: Double,
    val sections: List<String>,
    val tags: Any,
    val title: String,
    val type: String
)
