/*
 * Top-level fee response that pairs one Details record with the server's message.
 */
package com.talnenia.connect.data.model.fee

import com.google.gson.annotations.SerializedName

data class FeeModel(
    @SerializedName("details")
    val details: Details = Details(),
    @SerializedName("message")
    val message: String = ""
)
