/*
 * Holds the organisation, start and end dates and batch id, all required strings.
 */
package com.talnenia.connect.admin.model.fees

data class ReqAllStudentFee(
    val orgId: String,
    val startDate: String,
    val endDate: String,
    val batchId: String
)
