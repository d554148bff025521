/*
 * Unannotated Gson model; JSON keys must match property names exactly, including created_at.
 */
package com.talnenia.connect.admin.model.doubts

data class AnsweredBy(
    val avatar: String,
    val created_at: String,
    val name: String
)
