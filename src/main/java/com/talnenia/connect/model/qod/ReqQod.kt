/*
 * Mutable request holder pairing a course id with a date, each defaulting to null.
 */
package com.talnenia.connect.model.qod

data class ReqQod(
    var courseId: String? = null,
    var date: String? = null
)
