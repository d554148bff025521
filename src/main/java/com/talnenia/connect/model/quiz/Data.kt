/*
 * Question record in which every field is required and non-null, carrying body, solution, marks,
 * difficulty, options, subtopics, and chapter and subject references.
 */
package com.talnenia.connect.model.quiz

data class Data(
    val _id: String,
    val body: String,
    val chapter: QChapter,
    val created_at: String,
    val difficulty: Int,
    val isPassage: Boolean,
    val negativeMarks: Int,
    val options: List<Option>,
    val orgId: String,
    val partialMarks: Int,
    val positiveMarks: Int,
    val questionType: String,
    val solution: String,
    val subject: QSubject,
    val subtopics: List<String>
)
