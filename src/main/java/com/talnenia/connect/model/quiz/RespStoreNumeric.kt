/*
 * Gson binds the JSON key "message" to the message field.
 */
package com.talnenia.connect.model.quiz

import com.google.gson.annotations.SerializedName

data class RespStoreNumeric(

	@field:SerializedName("message")
	val message: String? = null
)
