/*
 * Gson-mapped entry describing one device: type, name, status and id.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent JSON keys leave it null.
 */
data class ResponseItem(
    @SerializedName("deviceType")
    val deviceType: String? = null,

    @SerializedName("deviceName")
    val deviceName: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("deviceId")
    val deviceId: String? = null

)
