/*
 * Has the same four values as Quizze, but each is nullable and defaults to null, so it can be
 * built with no arguments.
 */
package com.talnenia.connect.admin.model.quiz

data class QuizzesItem(
    val scheduleStart: String? = null,
    val quizId: QuizId? = null,
    val scheduleEnd: String? = null,
    val _id: String? = null)
