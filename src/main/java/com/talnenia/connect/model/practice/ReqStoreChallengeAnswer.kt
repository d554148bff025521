/*
 * Mutable holder for one answer: attempt and question ids, response time as Long, chosen options
 * and question type.
 */
package com.talnenia.connect.model.practice

data class ReqStoreChallengeAnswer(

    var practiceAttemptId: String? = null,

    var questionId: String? = null,

    var responseTime: Long? = null,

    var options: List<String>? = null,

    var questionType: String? = null
)
