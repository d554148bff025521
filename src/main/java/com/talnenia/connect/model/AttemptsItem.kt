/*
 * Holds an id and a quizzes count, both nullable and defaulting to null.
 */
package com.talnenia.connect.model

data class AttemptsItem(
        val id: String? = null,

        val quizzes: Int? = null
)
