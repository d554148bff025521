/*
 * Batch fields with empty or false defaults; Gson maps _id to the JSON key batchId.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqBatchUpdate(
    @SerializedName("batchId") var _id: String? = "",
    var courseOffered: List<String>? = emptyList(),
    var instantApprove: Boolean? = false,
    var isPublic: Boolean? = false,
    var name: String? = ""
)
