/*
 * Wraps a single nullable message string, null when not supplied.
 */
package com.talnenia.connect.model.quiz

data class RespFinishQuiz(
        val message: String? = null
)
