/*
 * Holds start date, end date and organisation id as strings that default to empty rather than
 * null.
 */
package com.talnenia.connect.admin.model.main

data class ReqFetchLastWeekProductSold (
    var endDate  : String? = "",
    var orgId    : String? = "",
    var startDate: String? = ""
)
