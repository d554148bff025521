/*
 * Holds four nullable Int counts, so null stays distinct from zero.
 */
package com.talnenia.connect.model.myinstitute

data class Config(
	val batchesAllowed: Int? = null,
	val quizzesAllowed: Int? = null,
	val questionsAllowed: Int? = null,
	val studentsAllowed: Int? = null
)
