/*
 * Carries a list of recent fee transactions, each with amount, creation time, user id and user
 * name.
 */
package com.talnenia.connect.admin.model.feedashboard

import java.io.Serializable

data class RespFetchFeeTransactions(
    var latestTransactions: List<LatestTransaction>? = emptyList()
) {
    /**
     * Only this entry type implements Serializable, not the wrapper that holds the list.
     */
    data class LatestTransaction(
        var amount: Double? = 0.0,
        var created_at: String? = "",
        var userId: String? = "",
        var userName: String? = ""
    ) : Serializable
}
