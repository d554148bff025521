/*
 * Holds the message returned for a file store; null when it is missing.
 */
package com.talnenia.connect.admin.model.content

data class RespStoreFile(
    val message: String? = null
)
