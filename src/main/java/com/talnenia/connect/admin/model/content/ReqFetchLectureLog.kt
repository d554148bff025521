/*
 * Pairs an org id with a lecture id; Gson annotations fix both JSON keys.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqFetchLectureLog(

    @SerializedName("orgId")
    var orgId: String? = null,

    @SerializedName("lectureId")
    var lectureId: String? = null,
)
