package com.talnenia.connect.admin.model.attendance

/**
 * Carries only the organisation id, which stays null unless it is set.
 */
data class ReqOrgBatches(
    var orgId: String? = null
)
// Request object for fetching batch list
