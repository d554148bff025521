/*
 * Wraps a read-only, nullable list of BatchesItem entries that defaults to null.
 */
package com.talnenia.connect.admin.model.attendance

data class RespOrgBatches(
    val batches: List<BatchesItem>? = null
)
