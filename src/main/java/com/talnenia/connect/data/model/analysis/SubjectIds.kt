/*
 * Pairs a subject's id with its name.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable, so instances can pass through Java serialization.
 */
data class SubjectIds(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
) : Serializable
