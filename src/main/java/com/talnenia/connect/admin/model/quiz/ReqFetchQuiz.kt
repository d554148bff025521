/*
 * Carries an orgId and a quizType, both nullable and mutable, defaulting to null.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqFetchQuiz(var orgId: String? = null,var quizType:String?=null)
