package com.talnenia.connect.admin.model.batch

data class ReqChangeStudentPassword(
    var active: Boolean?= false,
    var orgId: String?= "",
    var password: String?= "",
    var userId: List<String?>?= emptyList(),
)
