package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Subject read by Gson, its id from the "_id" key, with name, logo and bgColor strings defaulting
 * to empty.
 */
data class Subject(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("bgColor")
    val bgColor: String = ""
) : Serializable
