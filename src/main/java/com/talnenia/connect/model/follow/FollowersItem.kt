/*
 * Groups an id, a By value and two untyped nullable fields; all default to null.
 */
package com.talnenia.connect.model.follow

data class FollowersItem(
        val deletedAt: Any? = null,
        val by: By? = null,
        val _id: String? = null,
        val acceptedAt: Any? = null
)
