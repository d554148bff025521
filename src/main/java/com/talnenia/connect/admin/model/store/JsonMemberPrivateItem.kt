/*
 * One product as Gson reads it: price is a Double, courses a list of strings, and gallery a list
 * whose entries may themselves be null. Serializing it also needs ProductCategory to be
 * Serializable.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JsonMemberPrivateItem(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("courses")
    val courses: List<String>? = null,
    @SerializedName("gallery")
    val gallery: List<Gallery?>? = null,
    @SerializedName("productCategory")
    val productCategory: ProductCategory? = null
) : Serializable
