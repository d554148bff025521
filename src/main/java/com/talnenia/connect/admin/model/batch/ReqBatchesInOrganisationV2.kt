/*
 * Carries the same single organisation id as ReqBatchesInOrganisation, with the same empty-string
 * default.
 */
package com.talnenia.connect.admin.model.batch

data class ReqBatchesInOrganisationV2(
    var orgId: String?= "",
)
