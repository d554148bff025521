package com.talnenia.connect.model.follow

/**
 * Exposes a nullable list of FollowingItem under the property named following.
 */
data class RespMyFollowers(
	val following: List<FollowingItem>? = null
)
