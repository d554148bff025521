/*
 * Keeps an organisation id plus start and end date strings, each starting empty rather than null.
 */
package com.talnenia.connect.admin.model.main

data class ReqFetchStudentTransactionHistory (
    var endDate  : String? = "",
    var orgId    : String? = "",
    var startDate: String? = ""
)
