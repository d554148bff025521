/*
 * Gson response model giving a productId and a message, and either one is null when the JSON lacks
 * it.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespAddStoreProduct(
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("message")
    val message: String? = null
)
