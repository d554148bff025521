package com.talnenia.connect.model.quiz

//Answers Model
data class AnswersType(
    var type: String? = null,
    var answer: List<String>? = null,
    var status: Int? = 0,
    var time: Long? = 0
)
