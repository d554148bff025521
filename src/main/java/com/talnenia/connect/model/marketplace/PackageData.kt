/*
 * Holds a package as an immutable value with nested gallery, section, summary and extras objects.
 */
package com.talnenia.connect.model.marketplace

/**
 * book_details, duration_days, tags and type are Any; price and payable_cost are Int, unlike
 * ItemCart's Double.
 */
data class PackageData(
    val allowed_content_types: List<String>,
    val book_details: Any,
    val courses: List<String>,
    val created_at: String,
    val description: String,
    val duration_days: Any,
    val id: String,
    val image_gallery: ImageGallery,
    val orgId: String,
    val payable_cost: Int,
    val price: Int,
    val sections: List<Section>,
    val summary: Summary,
    val tags: Any,
    val title: String,
    val is_purchased:Boolean,
    val type:Any,
    val extras:Extras
)
