package com.talnenia.connect.views.profile

import com.talnenia.connect.model.score.RespNewQuizScoreList

/** One attempt of a quiz, as `user/score/v2` lists them ([QuizAttemptActivity]). */
typealias RespScoreList = RespNewQuizScoreList
