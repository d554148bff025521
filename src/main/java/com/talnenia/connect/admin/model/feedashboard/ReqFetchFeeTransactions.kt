/*
 * Request body with one mutable orgId, empty by default yet still nullable.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchFeeTransactions(
    var orgId: String? = ""
)
