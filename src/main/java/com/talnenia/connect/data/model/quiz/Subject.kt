/*
 * Subject reference where JSON "_id" maps to id and "name" to name, both defaulting to empty
 * strings.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Subject(
    @SerializedName(value = "_id")
    val id: String = "",
    @SerializedName(value = "name")
    val name: String = ""
) : Serializable
