/*
 * Quiz batches grouped into ongoing, upcoming and completed lists of Upcoming items, each empty
 * when absent.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class Batch(
    @SerializedName("ongoing")
    val ongoing: List<Upcoming> = listOf(),
    @SerializedName("upcoming")
    val upcoming: List<Upcoming> = listOf(),
    @SerializedName("completed")
    val completed: List<Upcoming> = listOf()
)
