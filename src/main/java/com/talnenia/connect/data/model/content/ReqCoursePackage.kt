/*
 * Request body carrying one courseId string, sent by Gson under that key.
 */
package com.talnenia.connect.data.model.content

import com.google.gson.annotations.SerializedName

data class ReqCoursePackage(
    @SerializedName("courseId")
    var courseId: String = ""
)
