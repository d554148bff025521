/*
 * Wraps a single nullable batchId, which defaults to null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqBatchPhone(
    var batchId: String?=null,
)
