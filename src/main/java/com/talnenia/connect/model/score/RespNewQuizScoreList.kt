package com.talnenia.connect.model.score

class RespNewQuizScoreList
