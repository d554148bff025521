/*
 * Wraps one messages string, which is empty by default.
 */
package com.talnenia.connect.admin.model.feedback

data class RespAdminFeedback(
    var messages: String? = ""
)
