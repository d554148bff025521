package com.talnenia.connect.admin.model.batch

data class ReqCloneBatch(
    var batchId: String?= "",
    var name: String?= "",
    var orgId: String?= "",
)
