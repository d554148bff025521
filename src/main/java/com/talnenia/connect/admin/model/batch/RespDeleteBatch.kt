/*
 * Holds the message returned after deleting a batch; it defaults to null.
 */
package com.talnenia.connect.admin.model.batch

data class RespDeleteBatch(
    val message: String? = null
)
