/*
 * Empty defaults make Gson write every key, and the videoclass property is sent as classId.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqUpdateVideoClass (
    var batches: List<String>? = emptyList(),
    @SerializedName("classId") var videoclass: String? = "",
    var name: String? = ""
)
