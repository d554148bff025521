/*
 * Request that names one batch id, which stays null unless a caller sets it.
 */
package com.talnenia.connect.admin.model.batch

data class ReqPendingStudents(
    var batchId: String?= null,
)
