/*
 * Id and name pair nested in ChaptersItem; both fields are nullable and default to null.
 */
package com.talnenia.connect.model.chapteranalysismodel

data class IdItem(

    val chapterId: String? = null,

    val name: String? = null
)
