/*
 * Read-only response carrying a date, a quiz id, a message and an untyped deletedAt value.
 */
package com.talnenia.connect.model.qod

data class RespQod(
    val date: String? = null,
    val deletedAt: Any? = null,
    val quizId: String? = null,
    val message:String?=null
)
