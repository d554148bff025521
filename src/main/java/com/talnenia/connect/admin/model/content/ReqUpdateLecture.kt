/*
 * Pairs a lecture id with a name for Gson mapping.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqUpdateLecture (
    @SerializedName("lectureId") var lectureId: String? = null,
    var name: String? = null
)
