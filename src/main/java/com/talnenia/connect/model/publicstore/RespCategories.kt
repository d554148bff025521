/*
 * One category entry whose name Gson reads, null when the key is absent.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

data class RespCategories(

	@SerializedName("name")
	val name: String? = null
)
