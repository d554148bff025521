/*
 * Gson model of a batch, mapping the JSON "_id" key to id.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class Batche(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("name")
    var name: String = ""
)
