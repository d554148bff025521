/*
 * Wraps a single nullable message string that defaults to null.
 */
package com.talnenia.connect.model.practice

data class RespStoreChallengeAnswers(
    val message: String? = null
)
