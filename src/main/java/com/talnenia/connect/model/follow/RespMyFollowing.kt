package com.talnenia.connect.model.follow

/**
 * Holds a nullable following list of FollowingItem, which stays null until a value is supplied.
 */
data class RespMyFollowing(
    val following: List<FollowingItem>? = null
)
