/*
 * Gson-mapped batch entry pairing a name with its _id; both fields nullable, defaulting to null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssignmentBatches(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("_id")
	val _id: String? = null
) : Serializable
