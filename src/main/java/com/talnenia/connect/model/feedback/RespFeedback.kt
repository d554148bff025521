/*
 * Holds the single optional message returned after feedback is sent.
 */
package com.talnenia.connect.model.feedback

data class RespFeedback(
        val message: String? = null
)
