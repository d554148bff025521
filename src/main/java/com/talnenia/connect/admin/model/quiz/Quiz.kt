/*
 * Groups quiz items by status; only ongoing is required, the other lists default to null.
 */
package com.talnenia.connect.admin.model.quiz

data class Quiz(
    val ongoing: List<OngoingItem>,
    val deleted: List<DeletedItem>? = null,
    val drafts: List<DeletedItem>? = null,
    val completed: List<OngoingItem>? = null,
    val upcoming: List<OngoingItem>? = null
)
