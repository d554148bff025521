package com.talnenia.connect.model.follow

/**
 * Holds a nullable following list whose elements are ItemFollowing, not FollowingItem.
 */
data class RespPending(
	val following: List<ItemFollowing>? = null
)
