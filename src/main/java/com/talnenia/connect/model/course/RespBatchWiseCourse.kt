/*
 * Wraps a nullable list of CourseOfferedItem taken from the "courseOffered" key.
 */
package com.talnenia.connect.model.course

import com.google.gson.annotations.SerializedName

data class RespBatchWiseCourse (

    @field:SerializedName("courseOffered")
    val courseOffered: List<CourseOfferedItem>? = null
)
