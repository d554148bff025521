/*
 * Holds a profile's name, city, avatar, id and integer counts; every field defaults to null.
 */
package com.talnenia.connect.model.otheruser

data class PersonalData(
    val subscriptions: Int? = null,
    val city: String? = null,
    val following: Int? = null,
    val name: String? = null,
    val id: String? = null,
    val avatar: String? = null,
    val follow: Int? = null
)
