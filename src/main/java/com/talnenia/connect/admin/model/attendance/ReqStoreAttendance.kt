/*
 * Request object whose date, batch id, org id and user list all default to null.
 */
package com.talnenia.connect.admin.model.attendance

data class ReqStoreAttendance(
    var date: String? = null,
    var batchId: String? = null,
    var userDetails: List<UserDetailsItem>? = null,
    var orgId: String? = null
)
