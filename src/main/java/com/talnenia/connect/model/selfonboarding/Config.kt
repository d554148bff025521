/*
 * Holds four Int counts and prices plus a Double productPrice; each defaults to null, so callers
 * must handle absent values.
 */
package com.talnenia.connect.model.selfonboarding

data class Config(

	val batchesAllowed: Int? = null,

	val livelecturePricePerMin: Int? = null,

	val quizzesAllowed: Int? = null,

	val questionsAllowed: Int? = null,

	val studentsAllowed: Int? = null,

	val productPrice: Double? = null
)
