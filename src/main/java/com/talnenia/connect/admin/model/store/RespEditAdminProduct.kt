/*
 * Gson response holding only a message string, which defaults to null.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class RespEditAdminProduct(
    @SerializedName("message")
    val message: String? = null
)
