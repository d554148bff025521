/*
 * Holds a gallery entry's image URL, id and title, all nullable.
 */
package com.talnenia.connect.model.myinstitute

data class GalleryItem(
	val imageURL: String? = null,
	val id: String? = null,
	val title: String? = null
)
