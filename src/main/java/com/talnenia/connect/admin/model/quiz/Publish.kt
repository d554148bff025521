/*
 * Mutable nullable holder pairing a quiz id and batch with start and end.
 */
package com.talnenia.connect.admin.model.quiz

data class Publish(
    var batchId: String? = null,
    var start: String? = null,
    var end: String? = null,
    var quizId: String? = null,
)
