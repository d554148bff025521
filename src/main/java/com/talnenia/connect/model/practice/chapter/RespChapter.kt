/*
 * Wraps a single optional SubjectData, which holds the chapters list.
 */
package com.talnenia.connect.model.practice.chapter

data class RespChapter(
    val subjectData: SubjectData? = null
)
