package com.talnenia.connect.admin.model.batch

data class ReqSendMessage(
    var message: String?= "",
    var mobiles: List<String?>?= emptyList(),
    var orgId: String?= "",
)
