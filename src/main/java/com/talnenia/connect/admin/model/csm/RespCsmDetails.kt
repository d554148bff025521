/*
 * Maps a JSON object whose "_id" key becomes id, with a nested userId object.
 */
package com.talnenia.connect.admin.model.csm

import com.google.gson.annotations.SerializedName

data class RespCsmDetails(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("userId")
    val userId: UserId? = null
)
