/*
 * Holds one mutable orgId; an unset instance sends empty text, not null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchTotalRevenue(
    var orgId: String? =""
)
