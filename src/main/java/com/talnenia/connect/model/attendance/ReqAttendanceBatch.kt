/*
 * Request body carrying one nullable orgId, null unless it is set.
 */
package com.talnenia.connect.model.attendance

data class ReqAttendanceBatch(
    var orgId: String? = null
)
