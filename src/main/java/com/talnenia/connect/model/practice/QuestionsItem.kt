/*
 * Wraps one optional QuestionId; this wrapper itself implements java.io.Serializable.
 */
package com.talnenia.connect.model.practice

import java.io.Serializable

data class QuestionsItem(
    val questionId: QuestionId? = null) : Serializable
