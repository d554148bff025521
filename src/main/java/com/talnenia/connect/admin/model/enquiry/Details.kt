/*
 * Holds the personal and academic details nested inside an enquiry; every field is nullable and
 * defaults to null, so Gson fills only the keys present.
 */
package com.talnenia.connect.admin.model.enquiry

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key "class" into jsonMemberClass because class is a reserved word in Kotlin.
 */
data class Details(
    var parentName: String? = null,
    var phone: String? = null,
    var city: String? = null,
    var school: String? = null,
    var name: String? = null,
    var course: Course? = null,
    var institute: String? = null,
    var state: String? = null,
    @SerializedName("class")
    var jsonMemberClass: String? = null,
    var email: String? = null,
    var parentPhone: String? = null
)
