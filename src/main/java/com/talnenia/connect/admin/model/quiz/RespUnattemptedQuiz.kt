/*
 * Lists unattempted-quiz entries, each holding a name and a phone.
 */
package com.talnenia.connect.admin.model.quiz

class RespUnattemptedQuiz : ArrayList<RespUnattemptedQuizItem>()
