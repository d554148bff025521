/*
 * Wraps one message string, empty by default, for the pending-fee notification reply.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespNotifyPendingFeeStudents(
    var message: String? = ""
)
