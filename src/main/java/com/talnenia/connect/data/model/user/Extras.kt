/*
 * Gson model of extra user profile fields, each mutable and defaulting to empty.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

/**
 * preparingFor is typed List<Any>, so Gson fills its elements with whatever JSON values arrive,
 * such as strings, numbers or maps.
 */
data class Extras(
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("city")
    var city: String = "",
    @SerializedName("parentPhone")
    var parentPhone: String = "",
    @SerializedName("preparingFor")
    var preparingFor: List<Any> = listOf(),
    @SerializedName("school")
    var school: String = "",
    @SerializedName("state")
    var state: String = "",
    @SerializedName("address")
    var address: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("fathersName")
    var fathersName: String = ""
)
