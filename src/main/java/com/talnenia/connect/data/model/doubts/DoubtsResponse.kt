/*
 * Gson-mapped reply holding a new doubt's id and a message, both empty when absent.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

data class DoubtsResponse(
    @SerializedName("doubtId")
    val doubtId: String = "",
    @SerializedName("message")
    val message: String = ""
)
