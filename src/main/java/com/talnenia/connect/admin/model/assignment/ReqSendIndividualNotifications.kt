/*
 * Names one student and one assignment within an org. Gson writes each field under a JSON key
 * matching its name, and all three start null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqSendIndividualNotifications(

    @SerializedName("studentId")
	var studentId: String? = null,

    @SerializedName("assignmentId")
	var assignmentId: String? = null,

    @SerializedName("orgId")
	var orgId: String? = null
)
