/*
 * Unwraps the JSON key "batch", and a missing key yields a default Batch.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizzesPojo(
    @SerializedName(value = "batch")
    val batch: Batch = Batch()
)
