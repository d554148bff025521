/*
 * Names the assignment and the organisation to delete, under the annotated keys.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqDeleteAssignment(

	@field:SerializedName("assignmentId")
	var assignmentId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
) {
	@JvmName("setAssignmentIdValue") fun setAssignmentId(assignmentId: String?) { this.assignmentId = assignmentId }
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
}
