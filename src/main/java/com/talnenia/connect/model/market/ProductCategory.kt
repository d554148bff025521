/*
 * Holds a category name, which JsonMemberPublicItem nests as productCategory.
 */
package com.talnenia.connect.model.market

data class ProductCategory(
    val name: String? = null
)
