/*
 * Wraps a list of Data entries; the list itself cannot be null.
 */
package com.talnenia.connect.model.quiz

data class QuizPreview(
    val data: List<Data>
)
