/*
 * Gson-mapped request that names a student, a submission and an organisation; each field is
 * nullable and null until set.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqStudentAssignmentDetails(

	@field:SerializedName("studentId")
	var studentId: String? = null,

	@field:SerializedName("submissionId")
	var submissionId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
) {
	@JvmName("setStudentIdValue") fun setStudentId(studentId: String?) { this.studentId = studentId }
	@JvmName("setSubmissionIdValue") fun setSubmissionId(submissionId: String?) { this.submissionId = submissionId }
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
}
