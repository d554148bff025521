/*
 * Carries only orgId, which defaults to empty text but still accepts null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchPendingFees(
    var orgId: String?=""
)
