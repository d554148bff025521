package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RespShowAssignment(

	@field:SerializedName("ongoing")
	val ongoing: List<OngoingItem?>? = null,
	@field:SerializedName("completed")
	val completed: List<OngoingItem?>? = null,
	@field:SerializedName("upcoming")
	val upcoming: List<OngoingItem?>? = null
):Serializable
