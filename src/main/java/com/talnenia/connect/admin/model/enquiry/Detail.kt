/*
 * Holds nullable string fields that all default to empty strings, each keyed by its own name
 * except one: "class" maps to jsonMemberClass, since class is a Kotlin keyword and cannot be a
 * plain property name.
 */
package com.talnenia.connect.admin.model.enquiry

import com.google.gson.annotations.SerializedName

data class Detail(
    var parentName: String? = "",
    var phone: String? = "",
    var city: String? = "",
    var school: String? = "",
    var name: String? = "",
    var course: String? = "",
    var institute: String? = "",
    var state: String? = "",
    @SerializedName("class")
    var jsonMemberClass: String? = "",
    var email: String? = "",
    var parentPhone: String? = ""
)
