/*
 * Request that names one batch id, defaulting to an empty string rather than null as
 * ReqPendingStudents does.
 */
package com.talnenia.connect.admin.model.batch

data class ReqStudentsInBatch(
    var batchId: String?= "",
)
