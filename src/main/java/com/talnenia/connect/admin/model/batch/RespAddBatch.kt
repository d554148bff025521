/*
 * Holds a batch id and a message; each stays null when absent.
 */
package com.talnenia.connect.admin.model.batch

data class RespAddBatch(
    val batchId: String? = null,
    val message: String? = null
)
