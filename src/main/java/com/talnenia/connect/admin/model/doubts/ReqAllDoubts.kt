/*
 * Bundles an orgId and a subjectId, both strings, into one value.
 */
package com.talnenia.connect.admin.model.doubts

data class ReqAllDoubts(
    val orgId: String,
    val subjectId: String
)
