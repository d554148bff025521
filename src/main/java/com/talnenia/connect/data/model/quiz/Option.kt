/*
 * Answer option read by Gson: id from "_id", a correct flag defaulting to false, and a value.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Option(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("correct")
    val correct: Boolean = false,
    @SerializedName("value")
    val value: String = ""
) : Serializable
