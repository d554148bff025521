/*
 * Carries an upload reply's message and its link, read into url.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * Empty-string defaults stand in when a key is absent.
 */
data class UploadResponse(
    @SerializedName("message")
    val message: String = "",
    @SerializedName("link")
    val url: String = ""
)
