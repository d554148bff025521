/*
 * Gson model of a name and an avatar; unlike in AnsweredBy, the avatar may be null.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

data class AskedBy(
    @SerializedName("avatar")
    val avatar: String? = "",
    @SerializedName("name")
    val name: String = ""
)
