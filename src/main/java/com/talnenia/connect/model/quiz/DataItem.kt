/*
 * Gson-mapped, Java-serializable question item whose fields all default to null, except isPassage,
 * which defaults to false; the JSON key _id fills id.
 */
package com.talnenia.connect.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nested questions reuse this type, and serialization succeeds only if every non-null nested value
 * is serializable.
 */
data class DataItem(

        val difficulty: Int? = null,

        val chapter: Chapter? = null,

        val solution: String? = null,

        val subject: Subject? = null,

        val options: List<OptionsItem>? = null,

        val createdAt: String? = null,

        @SerializedName("_id")
        val id: String? = null,

        val body: String? = null,

        val questionType: String? = null,

        val isPassage: Boolean? = false,

        val questions: List<DataItem>? = null
) : Serializable
