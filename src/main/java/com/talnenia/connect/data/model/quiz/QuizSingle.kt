/*
 * Reads one quiz reply: JSON "data" becomes questions and "quiz" becomes quiz, and defaults cover
 * any missing keys.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizSingle(@SerializedName(value = "data")
                      val questions: List<Question> = emptyList(),
                      @SerializedName(value = "quiz")
                      val quiz: Quiz = Quiz())
