/*
 * Holds a course's name, logo and id; any may be null.
 */
package com.talnenia.connect.model.myinstitute

data class CourseOfferedItem(
	val name: String? = null,
	val logo: String? = null,
	val id: String? = null
)
