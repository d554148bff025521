/*
 * Gson wrapper for a JSON object whose "batches" array becomes Batche entries.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class BatchesPojo(
    @SerializedName("batches")
    val batches: List<Batche> = listOf()
)
