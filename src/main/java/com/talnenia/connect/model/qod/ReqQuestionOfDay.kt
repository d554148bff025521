/*
 * Nullable date and course id, declared as var so callers can set them after construction.
 */
package com.talnenia.connect.model.qod

data class ReqQuestionOfDay(
    var date: String? = null,
    var courseId: String? = null
)
