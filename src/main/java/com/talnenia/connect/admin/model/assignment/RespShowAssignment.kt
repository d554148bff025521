/*
 * Holds three nullable OngoingItem lists that Gson fills from the JSON keys ongoing, completed and
 * upcoming, and is Serializable.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RespShowAssignment(

	@field:SerializedName("ongoing")
	val ongoing: MutableList<OngoingItem>? = null,
	@field:SerializedName("completed")
	val completed: MutableList<OngoingItem>? = null,
	@field:SerializedName("upcoming")
	val upcoming: MutableList<OngoingItem>? = null
):Serializable
