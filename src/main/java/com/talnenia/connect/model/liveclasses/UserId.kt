/*
 * Holds a user's name and id; both nullable, defaulting to null.
 */
package com.talnenia.connect.model.liveclasses

data class UserId(
    val name: String? = null,
    val id: String? = null
)
