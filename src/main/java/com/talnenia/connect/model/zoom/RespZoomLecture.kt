/*
 * Pairs batch name and id with a nullable ResponseItem list under the response key.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class RespZoomLecture(
    @SerializedName("batchName")
    val batchName: String? = null,

    @SerializedName("response")
    val response: List<ResponseItem>? = null,

    @SerializedName("batchId")
    val batchId: String? = null
)
