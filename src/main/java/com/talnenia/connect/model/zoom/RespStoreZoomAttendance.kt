/*
 * Holds one nullable message string read from JSON.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class RespStoreZoomAttendance(
    @SerializedName("message")
    val message: String? = null
)
