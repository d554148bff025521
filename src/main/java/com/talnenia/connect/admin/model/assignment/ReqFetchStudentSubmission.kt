/*
 * Pairs an assignmentId with an orgId; both default to empty strings.
 */
package com.talnenia.connect.admin.model.assignment

data class ReqFetchStudentSubmission(
    var assignmentId: String? = "",
    var orgId: String? = ""
)
