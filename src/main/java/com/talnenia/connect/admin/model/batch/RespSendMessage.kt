/*
 * Holds one mutable message that defaults to an empty string, the same shape as RespNotifyStudent.
 */
package com.talnenia.connect.admin.model.batch

data class RespSendMessage(
    var message: String? = ""
)
