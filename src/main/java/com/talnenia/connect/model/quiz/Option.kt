/*
 * One answer choice: its id, its text, and whether it is correct.
 */
package com.talnenia.connect.model.quiz

data class Option(
	val _id: String,
	val correct: Boolean,
    val value: String
)
