/*
 * Serializable holder of three nullable, mutable fields, each null unless given at construction.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class StudentLive(
	var finished: Boolean? = null,
	var name: String? = null,
	var type: String? = null
) : Serializable
