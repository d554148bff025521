/*
 * One submission as Gson reads it. The assignmentId key holds an AssignmentId object, not a
 * string, and marks, remarks and evaluated stay null when absent.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmissionsItem(

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("assignmentId")
	val assignmentId: AssignmentId? = null,

	@field:SerializedName("marks")
	val marks: Int? = null,

	@field:SerializedName("remarks")
	val remarks: String? = null,

	@field:SerializedName("evaluated")
	val evaluated: Boolean? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null
) : Serializable
