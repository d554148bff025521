/*
 * Carries a single read-only message, null unless a value is supplied.
 */
package com.talnenia.connect.admin.model.content

data class RespEditFileName(
    val message: String? = null
)
