/*
 * Same five fields as ReqStoreChallengeAnswer, except that responseTime is an Int rather than a
 * Long.
 */
package com.talnenia.connect.model.practice

data class ReqStorePractice(

    var practiceAttemptId: String? = null,

    var questionId: String? = null,

    var responseTime: Int? = null,

    var options: List<String>? = null,

    var questionType: String? = null
)
