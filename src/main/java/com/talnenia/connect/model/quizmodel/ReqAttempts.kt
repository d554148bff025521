package com.talnenia.connect.model.quizmodel

data class ReqAttempts (

    var quizId: String? = null

)
