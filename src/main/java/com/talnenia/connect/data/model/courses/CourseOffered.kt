/*
 * Course read by Gson, id from "_id"; the id getter is renamed idValue so the explicit getId can
 * exist.
 */
package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseOffered(
    @SerializedName("_id")
    @get:JvmName("idValue")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("logo")
    val logo: String = ""
) : Serializable {
    fun getId() = id
}
