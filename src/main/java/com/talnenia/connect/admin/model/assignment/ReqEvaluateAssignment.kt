package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqEvaluateAssignment(

    @SerializedName("submissionId")
	var submissionId: String? = null,

    @SerializedName("notes")
	var notes: String? = null,

    @SerializedName("marks")
	var marks: Int? = null,

    @SerializedName("orgId")
	var orgId: String? = null,

    @SerializedName("remarks")
	var remarks: String? = null,

    @SerializedName("evaluated")
	var evaluated: Boolean? = null
)
