/*
 * Request body for updating an assignment. Gson writes each property under the JSON key in its
 * @SerializedName, and the @field: target puts that annotation on the backing field, which is
 * where Gson reads it. Every property is nullable with a null default, so the object can be built
 * empty and filled step by step.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqAssignmentUpdate(

	@field:SerializedName("assignmentId")
	var assignmentId: String? = null,

	@field:SerializedName("batches")
	var batches: List<String>? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("startDate")
	var startDate: String? = null,

	@field:SerializedName("endDate")
	var endDate: String? = null,

	@field:SerializedName("marks")
	var marks: Int? = null,

	@field:SerializedName("attachements")
	var attachements: List<AttachementsItem>? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
) {
	@JvmName("setAssignmentIdValue") fun setAssignmentId(assignmentId: String?) { this.assignmentId = assignmentId }
	@JvmName("setBatchesValue") fun setBatches(batches: List<String>?) { this.batches = batches }
	@JvmName("setTitleValue") fun setTitle(title: String?) { this.title = title }
	@JvmName("setDescriptionValue") fun setDescription(description: String?) { this.description = description }
	@JvmName("setStartDateValue") fun setStartDate(startDate: String?) { this.startDate = startDate }
	@JvmName("setEndDateValue") fun setEndDate(endDate: String?) { this.endDate = endDate }
	@JvmName("setMarksValue") fun setMarks(marks: Int?) { this.marks = marks }
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
	@JvmName("setAttachementsValue") fun setAttachements(attachements: List<AttachementsItem>?) { this.attachements = attachements }
}
