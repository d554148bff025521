/*
 * Describes one offered course by name and logo, with Gson filling id from the JSON key _id.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

data class CourseOfferedItem(

@field:SerializedName("name")
val name: String? = null,

@field:SerializedName("logo")
val logo: String? = null,

@field:SerializedName("_id")
val id: String? = null
)
