/*
 * Mutable id and name pair read by Gson, the id from "_id".
 */
package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Subjects(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("name")
    var name: String = ""
) : Serializable
