/*
 * Holds one nullable message string that Gson reads from JSON.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class RespScheduleMeeting(

	@field:SerializedName("message")
	val message: String? = null
)
