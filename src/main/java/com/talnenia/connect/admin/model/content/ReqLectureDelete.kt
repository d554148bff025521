/*
 * Pairs a lecture id with an org id as a Gson-mapped payload.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqLectureDelete (
    @SerializedName("lectureId") var lectureId: String? = null,
    var orgId: String? = null
)
