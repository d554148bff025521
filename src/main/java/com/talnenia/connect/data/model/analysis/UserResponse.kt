/*
 * Wraps a reply holding a message, a token string and the nested User.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * All defaults let an absent user fall back to an empty User().
 */
data class UserResponse(
    @SerializedName("message")
    val message: String = "",
    @SerializedName("token")
    val token: String = "",
    @SerializedName("user")
    val user: User = User()
)
