/*
 * Has the same single message field as RespStoreBatchAttendance, defaulting to an empty string.
 */
package com.talnenia.connect.admin.model.attendance

data class RespUpdateBatchAttendance(
    var message: String? = ""
)
