/*
 * Gson model of a record with an id read from "_id", a name, a prefix, a logo, a Location and a
 * CourseOffered list.
 */
package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName

data class UserCourses(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("courseOffered")
    @get:JvmName("courseOfferedValue")
    var courseOffered: List<CourseOffered> = listOf(),
    @SerializedName("location")
    val location: Location = Location(),
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("prefix")
    val prefix: String = ""
) {
    fun getCourseOffered() = courseOffered
}
