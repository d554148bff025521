/*
 * Counts of correct, incorrect, not-visited and unattempted answers plus a total, keyed by _id.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class Response(
    val _id: Id,
    val correct: Int,
    val inCorrect: Int,
    val notVisited: Int,
    val total: Int,
    val unattempted: Int
) : Serializable
