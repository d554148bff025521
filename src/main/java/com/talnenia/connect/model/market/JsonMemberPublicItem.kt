/*
 * Describes an item with nested Gallery and ProductCategory objects and a Double price; because
 * every parameter has a default, isStudentPayable stays false when its key is absent.
 */
package com.talnenia.connect.model.market

data class JsonMemberPublicItem(
    val courses: List<String>? = null,
    val deletedAt: Any? = null,
    val price: Double? = null,
    val discount: Int? = null,
    val description: String? = null,
    val _id: String? = null,
    val title: String? = null,
    val userId: String? = null,
    val gallery: List<Gallery>? = null,
    val orgId: String? = null,
    val tags: List<String>? = null,
    val productCategory: ProductCategory? = null,
    val isStudentPayable: Boolean=false
)
