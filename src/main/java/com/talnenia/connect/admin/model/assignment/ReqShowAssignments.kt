/*
 * Pairs a batchId with an orgId under JSON keys of the same names; both start null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqShowAssignments(

    @SerializedName("batchId")
	var batchId: String? = null,

    @SerializedName("orgId")
	var orgId: String? = null
)
