/*
 * Unlike the other message holders, this one is mutable and starts as an empty string.
 */
package com.talnenia.connect.admin.model.content

data class RespUpdateVideoClass(
    var message: String? = ""
)
