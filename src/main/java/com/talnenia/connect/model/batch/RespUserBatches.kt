/*
 * Wraps one optional Batches object, defaulting to null.
 */
package com.talnenia.connect.model.batch

data class RespUserBatches(
    val batches: Batches? = null
)
