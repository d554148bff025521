/*
 * Holds phone numbers read from the JSON key Phone; both the list and its entries may be null.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class RespBatchPhone(
    @SerializedName("Phone")
    val phone: List<String?>? = null
)
