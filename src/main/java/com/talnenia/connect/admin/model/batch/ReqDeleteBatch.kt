/*
 * Request that lists the batch ids to delete; the list is null unless a caller sets it.
 */
package com.talnenia.connect.admin.model.batch

data class ReqDeleteBatch(
    var batchId: List<String?>?= null,
)
