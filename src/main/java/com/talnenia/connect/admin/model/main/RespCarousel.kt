/*
 * Gson model of a carousel entry, mapping JSON keys such as created_at, _id and __v onto Kotlin
 * property names.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so absent keys stay null; deletedAt is typed Any, so Gson fills it
 * with whatever JSON value type arrives.
 */
data class RespCarousel(
    @SerializedName("deletedAt")
    val deletedAt: Any? = null,
    @SerializedName("role")
    val role: Int? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("webUrl")
    val webUrl: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("destinationType")
    val destinationType: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("destinationId")
    val destinationId: String? = null
)
