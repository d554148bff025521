/*
 * Gathers a profile from JSON: counts of answers, attempts and doubts, plus nested organisations,
 * roles, topics and extras, each under its annotated key.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

/**
 * The elements of courses are typed as Any, so their shape is left to whatever reads them.
 */
data class Profile(
    @SerializedName("answers")
    val answers: Int = 0,
    @SerializedName("attempts")
    val attempts: Int = 0,
    @SerializedName("courses")
    val courses: List<Any> = listOf(),
    @SerializedName("doubts")
    val doubts: Int = 0,
    @SerializedName("extras")
    val extras: Extras = Extras(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("organisations")
    val organisations: List<Organisation> = listOf(),
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("roles")
    val roles: List<Role> = listOf(),
    @SerializedName("topics")
    val topics: Topics = Topics()
)
