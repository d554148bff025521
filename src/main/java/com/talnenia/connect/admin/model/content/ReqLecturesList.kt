/*
 * Wraps one section id, and default Gson omits the key when it is null.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqLecturesList (
   @SerializedName("sectionId") var sectionId: String? = null
)
