/*
 * Wraps the optional message text returned by a user restore call.
 */
package com.talnenia.connect.admin.model.batch

data class RespUserRestore(
    val message: String? = null
)
