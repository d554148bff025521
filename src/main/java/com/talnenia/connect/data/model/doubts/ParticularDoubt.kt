/*
 * Gson-mapped reply wrapping one SingleDoubt under data, plus a message; both take defaults when
 * absent.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

data class ParticularDoubt(
    @SerializedName("data")
    val `data`: SingleDoubt = SingleDoubt(),
    @SerializedName("message")
    val message: String = ""
)
