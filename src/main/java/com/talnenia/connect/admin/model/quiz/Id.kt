/*
 * Wraps one required, non-null question string and implements java.io.Serializable.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class Id(

	val question: String

) : Serializable
