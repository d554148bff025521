/*
 * Holds the "message" string alone, null when the JSON lacks it.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespRecommendProducts(
    @SerializedName("message")
    val message: String? = null
)
