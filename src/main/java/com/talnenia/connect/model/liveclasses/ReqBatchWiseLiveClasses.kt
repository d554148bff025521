/*
 * Wraps a single mutable batchId, which stays null unless set.
 */
package com.talnenia.connect.model.liveclasses

data class ReqBatchWiseLiveClasses (
    var batchId: String? = null
    )
