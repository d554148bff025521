/*
 * Carries one quizId, which is mutable and null unless set.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqActiveStudents (
    var quizId: String? = null
)
