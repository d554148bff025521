/*
 * Mutable quiz schedule entry whose fields default to empty strings, not null.
 */
package com.talnenia.connect.admin.model.batch

data class Quizzes(
    var _id: String? = "",
    var quizId: String? = "",
    var scheduleEnd: String? = "",
    var scheduleStart: String? = ""
)
