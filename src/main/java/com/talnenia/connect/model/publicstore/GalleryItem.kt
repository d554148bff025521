/*
 * One gallery image whose imageURL Gson reads, null when the key is absent.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GalleryItem(

	@SerializedName("imageURL")
	val imageURL: String? = null
) : Serializable
