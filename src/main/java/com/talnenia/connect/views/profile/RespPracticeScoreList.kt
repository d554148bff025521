package com.talnenia.connect.views.profile

import com.talnenia.connect.model.practice.RespPrcaticeScore

/** One chapter's practice score, as `user/practice/score/v2` lists them ([PracticeScoreFragment]). */
typealias RespPracticeScoreList = RespPrcaticeScore
