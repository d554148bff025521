/*
 * Holds the _id and message returned for a folder store; both may be null.
 */
package com.talnenia.connect.admin.model.content

data class RespStoreFolder(
    val _id: String? = null,
    val message: String? = null
)
