/*
 * Carries a single nullable orgId, null unless the caller sets it.
 */
package com.talnenia.connect.admin.model.event

data class ReqViewEvents(
    var orgId: String? = null
)
