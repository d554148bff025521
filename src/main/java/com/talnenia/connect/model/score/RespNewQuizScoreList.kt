package com.talnenia.connect.model.score

/** One attempt of a quiz (`user/score/v2`): the quiz's name, the marks scored out of [totalScores], when it was taken. */
data class RespNewQuizScoreList(
    val quizId: String? = null,
    val name: String? = null,
    val marks: Double? = null,
    val totalScores: Double? = null,
    val createdAt: String? = null
)
