/*
 * Carries attachementId, orgId and submissionId as one request body; each defaults to an empty
 * string.
 */
package com.talnenia.connect.admin.model.assignment

data class ReqDeleteStudentAttachment(
    var attachementId: String? = "",
    var orgId: String? = "",
    var submissionId: String? = ""
)
