/*
 * Pairs a subject id with the integer from "numeric", defaulting to an empty id and zero.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Subjects(
    @SerializedName("subjectId")
    val subjectId: String = "",
    @SerializedName("numeric")
    val numeric: Int = 0
):Serializable
