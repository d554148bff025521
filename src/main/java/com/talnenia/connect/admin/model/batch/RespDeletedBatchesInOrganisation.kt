/*
 * Holds a nullable Batch list and a message, both defaulting to empty rather than null.
 */
package com.talnenia.connect.admin.model.batch

data class RespDeletedBatchesInOrganisation(
    var batch: List<Batch>? = emptyList(),
    var message: String? = ""
)
