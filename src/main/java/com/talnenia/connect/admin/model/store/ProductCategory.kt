/*
 * Gson model holding a single nullable category name; it is also Java Serializable.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductCategory(
    @SerializedName("name")
    val name: String? = null
): Serializable
