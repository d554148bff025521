package com.talnenia.connect.admin.model.batch

data class ReqBatchUpdate(
    var batchId: String? = "",
    var courseOffered: List<String>? = emptyList(),
    var instantApprove: Boolean? = false,
    var isPublic: Boolean? = false,
    var name: String? = ""
)
