/*
 * Bundles an organisation id with start and end date strings, each empty by default.
 */
package com.talnenia.connect.admin.model.main

data class ReqDateWiseRevenue (
    var endDate  : String? = "",
    var orgId    : String? = "",
    var startDate: String? = ""
)
