/*
 * Models a user record parsed by Gson, nesting Extras, Organisation and Topics from the user
 * package while Roles comes from this analysis package.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName
import com.talnenia.connect.data.model.user.Extras
import com.talnenia.connect.data.model.user.Organisation
import com.talnenia.connect.data.model.user.Topics

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor that Gson can call,
 * and keys missing from the JSON keep these empty values; _id fills userId, and courses stays an
 * untyped List<Any>.
 */
data class User(
    @SerializedName("_id")
    val userId: String = "",
    @SerializedName("courses")
    val courses: List<Any> = emptyList(),
    @SerializedName("extras")
    val extras: Extras = Extras(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("organisations")
    val organisations: List<Organisation> = emptyList(),
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("topics")
    val topics: Topics = Topics(),
    @SerializedName("roles")
    val roles: List<com.talnenia.connect.data.model.analysis.Roles> = emptyList()
)
