/*
 * Maps one JSON record to its _id, a userId object, integer assignmentMarks and an attachements
 * list whose entries may themselves be null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class RespStudentAssignmentDetails(

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("userId")
	val userId: UserId? = null,

	@field:SerializedName("assignmentMarks")
	val assignmentMarks: Int? = null,

	@field:SerializedName("attachements")
	val attachements: List<AttachementsItem?>? = null
)
