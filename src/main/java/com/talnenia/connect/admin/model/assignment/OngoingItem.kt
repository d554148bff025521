/*
 * One ongoing assignment as Gson reads it, with its batches and attachments as nested lists and
 * its dates kept as raw strings. Every field is nullable. Serializing the object also needs
 * AssignmentBatches to be Serializable.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OngoingItem(

	@field:SerializedName("assignmentId")
	val assignmentId: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("startDate")
	val startDate: String? = null,

	@field:SerializedName("endDate")
	val endDate: String? = null,

	@field:SerializedName("marks")
	val marks: Int? = null,

	@field:SerializedName("batches")
	val batches: List<AssignmentBatches>? = null,

	@field:SerializedName("attachements")
	val attachements: List<AttachementsItem>? = null
) : Serializable
