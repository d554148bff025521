/*
 * Wraps a DoubtData list and a message, each mapped to an explicitly named JSON key.
 */
package com.talnenia.connect.admin.model.doubts

import com.google.gson.annotations.SerializedName

data class RespAllDoubts(
    @SerializedName("data")
    val data: List<DoubtData>,
    @SerializedName("message")
    val message: String
)
