/*
 * Holds one answer option of a quiz question; Gson reads its id from the JSON key "_id".
 */
package com.talnenia.connect.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OptionsItem(

    val correct: Boolean? = null,

    @SerializedName("_id")
    val id: String? = null,

    val value: String? = null
) : Serializable
