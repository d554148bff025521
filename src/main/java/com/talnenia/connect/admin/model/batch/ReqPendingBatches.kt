/*
 * Request that holds one organisation id, null by default unlike ReqBatchesInOrganisation's empty
 * string.
 */
package com.talnenia.connect.admin.model.batch

data class ReqPendingBatches(
    var orgId: String?= null,
)
