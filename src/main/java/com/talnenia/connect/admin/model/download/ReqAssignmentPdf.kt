/*
 * Carries an assignment, organisation and quiz id plus finished and unfinished flags, each mapped
 * by Gson to its same-named key; every field defaults to null, which Gson omits by default.
 */
package com.talnenia.connect.admin.model.download

import com.google.gson.annotations.SerializedName

data class ReqAssignmentPdf(
    @SerializedName("assignmentId")
    var assignmentId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null,
    @SerializedName("quizId")
    var quizId: String? = null,
    @SerializedName("finished")
    var finished: Boolean? = null,
    @SerializedName("unfinished")
    var unfinished: Boolean? = null,
)
