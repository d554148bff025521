/*
 * Request body holding one nullable organisation id string, defaulting to null.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqOrgBatches(
    var orgId: String? = null
)
