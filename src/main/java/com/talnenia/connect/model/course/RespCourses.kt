/*
 * Holds a name, logo, enrolled-student count, SubjectsItem list and _id, all nullable.
 */
package com.talnenia.connect.model.course

data class RespCourses(

	val subjects: List<SubjectsItem>? = null,

	val name: String? = null,

	val studentsEnrolled: Int? = null,

	val logo: String? = null,

	val _id: String? = null
)
