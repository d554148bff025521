/*
 * Video details; unlike every other field, description defaults to empty, not null.
 */
package com.talnenia.connect.model.liveclasses

data class RespVideoDetails(
    val name: String? = null,
    val lectures: List<LecturesItem>? = null,
    val description: String? = "",
    val _id: String? = null,
    val created_at: String? = null
)
