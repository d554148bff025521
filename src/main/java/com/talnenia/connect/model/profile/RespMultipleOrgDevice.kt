/*
 * Carries one message, which Gson binds through its field to the JSON key "message".
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

data class RespMultipleOrgDevice(

	@field:SerializedName("message")
	val message: String? = null
)
