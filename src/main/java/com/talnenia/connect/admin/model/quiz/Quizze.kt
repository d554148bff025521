/*
 * Holds one scheduled quiz entry: an _id, a QuizId, and start and end strings, all required
 * because none is nullable or defaulted.
 */
package com.talnenia.connect.admin.model.quiz

data class Quizze(
    val _id: String,
    val quizId: QuizId,
    val scheduleEnd: String,
    val scheduleStart: String
)
