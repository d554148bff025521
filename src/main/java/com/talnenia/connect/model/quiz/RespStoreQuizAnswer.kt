/*
 * Wraps a single nullable message string that defaults to null.
 */
package com.talnenia.connect.model.quiz

data class RespStoreQuizAnswer(
        val message: String? = null
)
