/*
 * Groups a named set of practice content items with that set's video list.
 */
package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class ContentVideos(
    @SerializedName("content")
    val content: List<Content> = listOf(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("videos")
    @get:JvmName("videosValue")
    val videos: List<Videos> = listOf()
) {
    /**
     * The videos property's getter is renamed to videosValue on the JVM, so this explicit getter
     * can exist without a signature clash.
     */
    fun getVideos() = videos
}
