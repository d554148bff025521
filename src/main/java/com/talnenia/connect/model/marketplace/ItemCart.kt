/*
 * Holds one cart entry as an immutable value; every field is non-null and must be supplied.
 */
package com.talnenia.connect.model.marketplace

/**
 * allowed_content_types and tags are typed Any, so readers must cast them.
 */
data class ItemCart(
    val allowed_content_types: Any,
    val committed: Boolean,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Int,
    val id: String,
    val image_gallery: CartImageGallery,
    val include_handling_fee: Boolean,
    val orgId: String,
    val payable_cost: Double,
    val price: Double,
    val sections: List<String>,
    val tags: Any,
    val title: String,
    val type: String
)
