/*
 * Gson response holding a user's phone, name, id and list of items, plus a nullable expanded flag
 * that defaults to false.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class RespAllDevices(

    @SerializedName("phone") val phone: String? = null,
    @SerializedName("response") val response: List<ResponseItem>? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("isExpanded") var isExpanded: Boolean? = false) {
    /**
     * expanded reads and writes isExpanded. Both properties would produce a JVM setter named
     * setExpanded, so this setter is renamed to avoid the clash.
     */
    var expanded: Boolean? get() = isExpanded; @JvmName("setExpandedValue") set(value) { isExpanded = value }
}
