/*
 * Holds two mutable, nullable ids, orgId and attemptId, which default to null.
 */
package com.talnenia.connect.model.chapteranalysismodel

data class ReqChapterAnalysis(

    var orgId: String? = null,

    var attemptId: String? = null
)
