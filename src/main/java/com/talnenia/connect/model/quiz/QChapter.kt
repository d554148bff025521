/*
 * Pairs a non-null identifier with a non-null name, unlike the nullable quiz models.
 */
package com.talnenia.connect.model.quiz

data class QChapter(
    val _id: String,
    val name: String
)
