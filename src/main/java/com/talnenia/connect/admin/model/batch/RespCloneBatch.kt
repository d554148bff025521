/*
 * Holds the message returned after cloning a batch.
 */
package com.talnenia.connect.admin.model.batch

data class RespCloneBatch(
    var message: String? = ""
)
