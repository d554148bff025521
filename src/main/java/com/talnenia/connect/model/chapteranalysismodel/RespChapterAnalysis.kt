/*
 * Response wrapper that pairs a nullable list of ChaptersItem with a nullable subject string.
 */
package com.talnenia.connect.model.chapteranalysismodel

data class RespChapterAnalysis(
    val chapters: List<ChaptersItem>? = null,

    val subject: String? = null
)
