/*
 * Describes a subject with its name, logo, timestamps and nested chapter list, as Gson reads it
 * from JSON.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * deletedAt is typed Any?, so Gson picks its Kotlin type from the JSON value itself; the default
 * is a bare placeholder object.
 */
data class SubjectData(
    @SerializedName("__v")
    val v: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("chapters")
    val chapters: List<Chapters> = listOf(),
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = ""
)
