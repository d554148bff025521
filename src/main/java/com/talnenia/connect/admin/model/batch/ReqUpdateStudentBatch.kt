/*
 * Defaults are an empty batch list and empty strings rather than null, though each field may still
 * be set to null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUpdateStudentBatch(
    var batches: List<String>? = emptyList(),
    var orgId: String? = "",
    var userId: String? = ""
)
