/*
 * Pairs a Byy value with an id and an untyped acceptedAt value, all nullable.
 */
package com.talnenia.connect.model.follow

data class FollowingItem(
        val to: Byy? = null,
        val acceptedAt: Any? = null,
        val _id: String? = null
)
