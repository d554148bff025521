/*
 * Gson-mapped product record holding an id, a whole-number price, text fields, a seller name and
 * GalleryItem images. Every field defaults to null, so missing keys stay null.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TrendingProductsItem(

	@SerializedName("productId")
	val productId: String? = null,

	@SerializedName("price")
	val price: Int? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("userName")
	val userName: String? = null,

	@SerializedName("gallery")
	val gallery: List<GalleryItem>? = null
):Serializable
