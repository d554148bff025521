/*
 * Describes an item as plain nullable fields that each default to null; with no @SerializedName
 * here, each field binds to the JSON key spelled exactly like its name.
 */
package com.talnenia.connect.model.market

data class JsonMemberPrivateItem(
    val courses: List<String>? = null,
    val discount: Int? = null,
    val description: String? = null,
    val createdAt: String? = null,
    val title: String? = null,
    val userId: String? = null,
    val orgId: String? = null,
    val tags: List<String>? = null,
    val deletedAt: Any? = null,
    val updatedAt: String? = null,
    val price: Int? = null,
    val V: Int? = null,
    val id: String? = null,
    val gallery: List<Any?>? = null
)
