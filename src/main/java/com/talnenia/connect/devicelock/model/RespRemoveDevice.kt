/*
 * Gson-mapped reply with an optional message, returned by device removal and limit updates.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class RespRemoveDevice(
    @SerializedName("message")
    val message: String? = null
)
