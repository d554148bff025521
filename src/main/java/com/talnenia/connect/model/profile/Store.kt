/*
 * Holds a store's public flag and theme as Gson reads them from JSON.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

data class Store(
	@field:SerializedName("isPublic")
	val isPublic: Boolean? = null,
	@field:SerializedName("theme")
	val theme: String? = null,
)
