/*
 * Immutable item record in which every field is nullable.
 */
package com.talnenia.connect.model.marketplace

data class Item(
    val _id: String?,
    val book_details: BookDetails?,
    val committed: Boolean?,
    val created_at: String?,
    val description: String?,
    val duration_days: Int?,
    val image_gallery: ImageGallery?,
    val orgName: List<String>?,
    val orgId: String?,
    val payable_cost: Double?,
    val price: Double?,
    val progress: Double?,
    val title: String?,
    val type: String?
) {
    /**
     * JvmName avoids a JVM signature clash with the getter generated for _id, which is also named
     * get_id.
     */
    @JvmName("idOf") fun get_id(): String? = _id
}
