package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqStudentAssignmentDetails(

	@field:SerializedName("studentId")
	var studentId: String? = null,

	@field:SerializedName("submissionId")
	var submissionId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
)
