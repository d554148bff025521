/*
 * Holds the message returned for a folder update; null when it is absent.
 */
package com.talnenia.connect.admin.model.content

data class RespFolderUpdate(
    val message: String? = null
)
