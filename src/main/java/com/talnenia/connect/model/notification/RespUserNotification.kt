/*
 * Describes one notification record for Gson, with each property bound to its JSON key by
 * @SerializedName. Every field is nullable and defaults to null, so missing keys leave gaps rather
 * than failing.
 */
package com.talnenia.connect.model.notification

import com.google.gson.annotations.SerializedName

data class RespUserNotification(
    @SerializedName("deletedAt")
    val deletedAt: Any? = null,
    @SerializedName("messageBody")
    val messageBody: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("destination")
    val destination: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("batchId")
    val batchId: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("orgId")
    val orgId: String? = null
)
