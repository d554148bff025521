/*
 * Immutable data-class record of extra details; equality and hashing use all thirteen fields.
 */
package com.talnenia.connect.model.marketplace

/**
 * Only quizId and start_time accept null.
 */
data class Extras(
    val description: String,
    val thumbnail: String,
    val title: String,
    val url: String,
    val quizId: String?,
    val start_time: String?,
    val name: String,
    val sub_section_id: String,
    val hosted: Boolean,
    val mediaID: String,
    val speakers: List<Any>,
    val hosted_meeting: Boolean,
    val meeting_id: String,
)
