/*
 * Gson maps the organization's allowed-device setting and record id here.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class RespOrgDeviceLimit(
    @SerializedName("deviceAllowed")
    val deviceAllowed: DeviceAllowed? = null,

    @SerializedName("_id")
    val id: String? = null
)
