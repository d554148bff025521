/*
 * Gson writes description under the key about and organisation under orgId; batches defaults to an
 * empty list.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqCreateVideoClass(
    @SerializedName("about") var description:String="",
    var batches: List<String> = emptyList(),
    var name:String="",
    @SerializedName("orgId") var organisation:String=""
)
