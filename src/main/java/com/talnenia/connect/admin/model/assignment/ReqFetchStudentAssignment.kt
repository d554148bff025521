/*
 * Pairs a batchId with an orgId; both default to empty strings.
 */
package com.talnenia.connect.admin.model.assignment

data class ReqFetchStudentAssignment(
    var batchId: String? = "",
    var orgId: String? = ""
)
