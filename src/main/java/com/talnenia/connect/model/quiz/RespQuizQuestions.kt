/*
 * Pairs a Quiz with DataItem entries; the list and each entry may be null.
 */
package com.talnenia.connect.model.quiz

import java.io.Serializable

data class RespQuizQuestions(
        val quiz: Quiz? = null,
        val data: List<DataItem?>? = null
) : Serializable
