package com.talnenia.connect.admin.model.batch

data class ReqNotifyStudent(
    var body: String?= "",
    var orgId: String?= "",
    var studentId: String?= "",
)
