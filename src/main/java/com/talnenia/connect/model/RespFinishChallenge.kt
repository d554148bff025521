/*
 * Holds a single message string, which is null when absent.
 */
package com.talnenia.connect.model

data class RespFinishChallenge(

    val message: String? = null
)
