/*
 * Carries a single mutable message string that starts empty rather than null.
 */
package com.talnenia.connect.admin.model.attendance

data class RespStoreBatchAttendance(
    var message: String? = ""
)
