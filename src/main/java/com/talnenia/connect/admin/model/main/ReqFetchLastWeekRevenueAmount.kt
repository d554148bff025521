/*
 * Groups an organisation id and a date range as strings, all defaulting to empty.
 */
package com.talnenia.connect.admin.model.main

data class ReqFetchLastWeekRevenueAmount (
    var endDate  : String? = "",
    var orgId    : String? = "",
    var startDate: String? = ""
)
