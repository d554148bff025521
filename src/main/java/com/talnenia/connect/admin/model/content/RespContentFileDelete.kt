/*
 * Holds a mutable message that starts as an empty string, not null.
 */
package com.talnenia.connect.admin.model.content

data class RespContentFileDelete(
    var message: String? = ""
)
