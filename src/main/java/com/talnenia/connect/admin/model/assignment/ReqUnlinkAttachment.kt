/*
 * Gson-mapped request that pairs an attachment id with an assignment id and an organisation id;
 * all three start as null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqUnlinkAttachment(

	@field:SerializedName("attachementId")
	var attachementId: String? = null,

	@field:SerializedName("assignmentId")
	var assignmentId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
) {
	@JvmName("setAssignmentIdValue") fun setAssignmentId(assignmentId: String?) { this.assignmentId = assignmentId }
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
	@JvmName("setAttachementIdValue") fun setAttachementId(attachementId: String?) { this.attachementId = attachementId }
}
