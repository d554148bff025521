/*
 * Request that lists the batch ids to restore; it has the same shape and null default as
 * ReqDeleteBatch.
 */
package com.talnenia.connect.admin.model.batch

data class ReqRestoreBatch(
    var batchId: List<String?>?= null,
)
