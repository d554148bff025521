/*
 * Result of flagging: a flag id and a message, either of which may be null.
 */
package com.talnenia.connect.model.flagquestion

data class RespFlagQuestion(
    val flagQuestionId: String? = null,
    val message: String? = null
)
