/*
 * Describes one student's submission for an assignment, with its attachments held in a nested
 * type; every property is a nullable var with a non-null default.
 */
package com.talnenia.connect.admin.model.assignment

data class RespFetchStudentSubmission(
	var __v: Int? = 0,
	var _id: String? = "",
	var assignmentId: String? = "",
	var attachements: List<Attachement>? = listOf(),
	var created_at: String? = "",
	var deletedAt: Any? = Any(),
	var evaluated: Boolean? = false,
	var marks: Int? = 0,
	var notes: Any? = Any(),
	var orgId: String? = "",
	var remarks: Any? = Any(),
	var updated_at: String? = "",
	var userId: String? = ""
)
{
	/**
	 * Each attachment holds an id, name and url, all nullable strings.
	 */
	data class Attachement(
		var _id: String? = "",
		var name: String? = "",
		var url: String? = ""
	)
}
