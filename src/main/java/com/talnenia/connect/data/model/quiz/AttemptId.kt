/*
 * Gson response holding an attemptId and a message, each empty when absent.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class AttemptId(
    @SerializedName("attemptId")
    val attemptId: String = "",
    @SerializedName("message")
    val message: String = ""
)
