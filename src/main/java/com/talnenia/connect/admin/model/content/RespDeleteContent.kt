/*
 * Holds a read-only message that is null when no value is given.
 */
package com.talnenia.connect.admin.model.content

data class RespDeleteContent(
    val message: String? = null
)
