/*
 * Same shape as DoubtAsked: a nullable id and quizzes count, null by default.
 */
package com.talnenia.connect.model

data class DoubtsAnswered(
    val id: String? = null,
    val quizzes: Int? = null
)
