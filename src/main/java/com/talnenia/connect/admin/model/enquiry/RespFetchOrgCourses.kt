/*
 * Plain, non-Parcelable holder of a course list and an id; both properties default to null.
 */
package com.talnenia.connect.admin.model.enquiry

data class RespFetchOrgCourses(
        val courseOffered: List<CourseOfferedItem?>? = null,
        val _id: String? = null
)
