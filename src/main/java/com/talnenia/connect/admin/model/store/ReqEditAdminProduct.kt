/*
 * Request body for editing a store product; Gson writes each property under the JSON key named in
 * its annotation.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

/**
 * All six fields default to null, and price is a whole-number Int.
 */
data class ReqEditAdminProduct(
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("orgId")
    val orgId: String? = null,
    @SerializedName("productCategory")
    val productCategory: String? = null
)
