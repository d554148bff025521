/*
 * Wraps one pending-fees total, which defaults to zero when unset.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchPendingFees(
    var totalPendingFees: Double? = 0.0
)
