/*
 * Per-item result record; every field is nullable with a null default, and the item's id and name
 * are nested in IdItem.
 */
package com.talnenia.connect.model.chapteranalysismodel

data class ChaptersItem(

    val correct: Int? = null,

    val responseTime: Int? = null,

    val _id: IdItem? = null,

    val marks: Float? = null,

    val inCorrect: Int? = null
)
