/*
 * Pairs an organisation id with start and end dates, each an empty string unless set.
 */
package com.talnenia.connect.admin.model.main

data class ReqFetchProductPurchaseTotals (
    var endDate  : String? = "",
    var orgId    : String? = "",
    var startDate: String? = ""
)
