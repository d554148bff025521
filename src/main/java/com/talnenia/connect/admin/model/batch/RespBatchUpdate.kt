/*
 * Holds a changeable message that defaults to an empty string rather than null.
 */
package com.talnenia.connect.admin.model.batch

data class RespBatchUpdate(
    var message: String? = ""
)
