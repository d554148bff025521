/*
 * Request to update a submission; its attachments are plain strings, defaulting to an empty list.
 */
package com.talnenia.connect.admin.model.assignment

data class ReqUpdateStudentSubmission(
    var attachement: List<String> = listOf(),
    var orgId: String = "",
    var submissionId: String = ""
)
