/*
 * Holds one read-only message, which Gson's SerializedName annotation binds to the JSON key
 * message.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class RespUpdateProfile(

	@field:SerializedName("message")
	val message: String? = null
)
