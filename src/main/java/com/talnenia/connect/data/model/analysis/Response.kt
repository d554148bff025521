/*
 * Pairs a chapter name with its list of Subtopic entries.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * With no defaults, Gson skips the constructor, so a missing key leaves null despite the non-null
 * types.
 */
data class Response(

    @SerializedName("chapter")
    val chapter: String,

    @SerializedName("subtopic")
    val subtopic: List<Subtopic>
)
