/*
 * Wraps one optional VisitBy value, read by Gson from the JSON key visitBy.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespFetchLectureLog(

	@field:SerializedName("visitBy")
	val visitBy: VisitBy? = null
)
