/*
 * Wraps the list that Gson reads from the JSON key "data".
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizResponse(@SerializedName("data")
                        val data: List<Data>)
