package com.talnenia.connect.model.follow

/**
 * Wraps a nullable, read-only list of FollowersItem under the followers property.
 */
data class RespMyFollower(
	val followers: List<FollowersItem>? = null
)
