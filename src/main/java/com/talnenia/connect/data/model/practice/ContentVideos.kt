package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class ContentVideos(
    @SerializedName("content")
    val content: List<Content> = listOf(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("videos")
    val videos: List<Videos> = listOf()
)
