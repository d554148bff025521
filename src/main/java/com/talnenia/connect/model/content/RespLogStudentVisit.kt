/*
 * Holds a single optional message, mapped by Gson from the "message" key.
 */
package com.talnenia.connect.model.content

import com.google.gson.annotations.SerializedName

data class RespLogStudentVisit(

	@SerializedName("message")
	val message: String? = null
)
