/*
 * Gson response holding only a message, with the annotation aimed at the backing field.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespDeleteProduct(

	@field:SerializedName("message")
	val message: String? = null
)
