/*
 * Carries an orgId and a userId, both nullable, mutable and null by default.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqFetchFacultyQuiz (
    var orgId: String? = null,
    var userId: String? = null,
)
