/*
 * Store product read by Gson: id from "_id", title, description, price, tags and gallery images;
 * every field is nullable and null when its key is absent.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductsItem(

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("price")
	val price: Double? = null,

	@SerializedName("tags")
	val tags: List<String>? = null,

	@SerializedName("gallery")
	val gallery: List<GalleryItem>? = null
) : Serializable
