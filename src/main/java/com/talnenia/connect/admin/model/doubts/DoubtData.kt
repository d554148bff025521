/*
 * Bundles one doubt's asker, chapter, subject, text, image, counters and vote tally as one value.
 */
package com.talnenia.connect.admin.model.doubts

/**
 * With no SerializedName here, Gson matches JSON keys to these exact property names, including
 * created_at.
 */
data class DoubtData(
    val askedBy: AskedBy,
    val chapter: String,
    val chapterId: String,
    val created_at: String,
    val description: String,
    val id: String,
    val image: String,
    val isVoted: Boolean,
    val subject: String,
    val title: String,
    val totalSolution: Int,
    val visits: Int,
    val votes: Votes
)
