/*
 * Serializable Gson model of a chapter, mapping the JSON "_id" key to id, plus its name.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chapters(
    @SerializedName("_id")
    var id: String="",
    @SerializedName("name")
    var name: String=""
) : Serializable
