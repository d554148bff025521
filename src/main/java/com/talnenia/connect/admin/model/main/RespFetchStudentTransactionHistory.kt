/*
 * A history list that defaults to empty. Each entry defaults to an amount of 0 and empty strings.
 */
package com.talnenia.connect.admin.model.main

data class RespFetchStudentTransactionHistory(
    var studentHistory: List<StudentHistory> = listOf()
) {
    data class StudentHistory(
        var amount: Int? = 0,
        var date: String? = "",
        var userName: String? = ""
    )
}
