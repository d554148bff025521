/*
 * Holds only the "message" string, which is null when that key is absent.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespUpdateVideoSection(
    @SerializedName("message")
    val message: String? = null
)
