package com.talnenia.connect.admin.model.content

data class ReqUpdateVideoClass (
    var batches: List<String>? = emptyList(),
    var classId: String? = "",
    var name: String? = ""
)
