/*
 * Holds the strong and weak topic lists as untyped elements, each empty unless the JSON supplies
 * it.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class Topics(
    @SerializedName("strongTopics")
    val strongTopics: List<Any> = listOf(),
    @SerializedName("weakTopics")
    val weakTopics: List<Any> = listOf()
)
