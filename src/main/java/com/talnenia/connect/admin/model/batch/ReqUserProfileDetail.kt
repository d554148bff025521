/*
 * Names the single user whose profile details are asked for, by id.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqUserProfileDetail(
    @SerializedName("userId")
    val userId: String? = null
)
