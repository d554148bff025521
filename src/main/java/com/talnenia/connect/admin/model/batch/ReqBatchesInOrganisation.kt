/*
 * Request body that carries only an organisation id, which defaults to an empty string.
 */
package com.talnenia.connect.admin.model.batch

data class ReqBatchesInOrganisation(
    var orgId: String?= "",
)
