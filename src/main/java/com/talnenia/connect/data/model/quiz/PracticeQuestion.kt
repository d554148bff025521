/*
 * Wraps the list of practice questions found under the JSON key data.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * If the data key is absent, the list stays empty.
 */
data class PracticeQuestion(
    @SerializedName("data")
    val `data`: List<QuestionPractice> = listOf()
)
