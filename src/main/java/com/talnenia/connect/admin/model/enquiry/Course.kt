/*
 * Maps the "_id" and "name" keys; a missing key keeps the empty-string default.
 */
package com.talnenia.connect.admin.model.enquiry

import com.google.gson.annotations.SerializedName

data class Course(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
)
