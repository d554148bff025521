/*
 * Gson wrapper for a subjects list, empty when the key is absent.
 */
package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName

data class AllSubjects(
    @SerializedName("subjects")
    val subjects: List<Subjects> = listOf()
)
