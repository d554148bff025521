/*
 * Gson maps the JSON "_id" key to id, alongside an optional message.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespAddSubFolder(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("message")
    val message: String? = null
)
