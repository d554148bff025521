/*
 * Gson-mapped list reply pairing a message with doubts, an empty list when data is absent.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

data class MyDoubtsPojo(
    @SerializedName("data")
    val `data`: List<Doubt> = listOf(),
    @SerializedName("message")
    val message: String = ""
)
