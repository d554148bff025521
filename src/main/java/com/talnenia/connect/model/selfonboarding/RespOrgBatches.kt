/*
 * Response wrapping a nullable list of BatchesItem, defaulting to null.
 */
package com.talnenia.connect.model.selfonboarding

data class RespOrgBatches(
    val batches: List<BatchesItem>? = null
)
