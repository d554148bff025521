/*
 * Holds only an optional message string, which defaults to null and cannot be reassigned.
 */
package com.talnenia.connect.model.practice

data class RespFinishPracticeAttempt(

    val message: String? = null
)
