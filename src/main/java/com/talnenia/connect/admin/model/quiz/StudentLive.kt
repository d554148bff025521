/*
 * Holds a student's live quiz state: name, type and whether finished.
 */
package com.talnenia.connect.admin.model.quiz

data class StudentLive(
	var finished: Boolean? = null,
	var name: String? = null,
	var type: String? = null
)
