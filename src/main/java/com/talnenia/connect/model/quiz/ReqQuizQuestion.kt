/*
 * Wraps a single mutable quiz id, which stays null until it is set.
 */
package com.talnenia.connect.model.quiz

data class ReqQuizQuestion(

    var quizId: String? = null
)
