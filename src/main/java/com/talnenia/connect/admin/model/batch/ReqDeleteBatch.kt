package com.talnenia.connect.admin.model.batch

data class ReqDeleteBatch(
    var batchId: MutableList<String?>?= null,
)
