/*
 * Fetched quiz with a CoursewiseItem list and a total page count, each defaulting to null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespFetchQuiz(

	val quiz: Quiz? = null,

	val coursewise: List<CoursewiseItem?>? = null,

	val total_pages: Long? = null
)
