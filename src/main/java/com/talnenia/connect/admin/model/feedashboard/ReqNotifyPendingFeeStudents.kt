/*
 * Single-field request: orgId starts empty, may be reassigned or set to null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqNotifyPendingFeeStudents(
    var orgId: String? = ""
)
