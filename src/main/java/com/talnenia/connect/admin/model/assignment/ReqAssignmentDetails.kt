/*
 * Pairs an assignment id with an org id under the annotated JSON keys.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqAssignmentDetails(

	@field:SerializedName("assignmentId")
	var assignmentId: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null
)
