/*
 * Holds only a nullable message text, null when none is given.
 */
package com.talnenia.connect.model.practice

data class RespStorePractice(
    val message: String? = null
)
