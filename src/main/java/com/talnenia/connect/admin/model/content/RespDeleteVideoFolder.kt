/*
 * Wraps one immutable, nullable message that defaults to null when omitted.
 */
package com.talnenia.connect.admin.model.content

data class RespDeleteVideoFolder(
    val message: String? = null
)
