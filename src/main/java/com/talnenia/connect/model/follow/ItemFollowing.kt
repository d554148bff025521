/*
 * Has the same shape as FollowingItem but holds a Too value under by; every field is nullable.
 */
package com.talnenia.connect.model.follow

data class ItemFollowing(

        val by: Too? = null,

        val acceptedAt: Any? = null,

        val _id: String? = null
)
