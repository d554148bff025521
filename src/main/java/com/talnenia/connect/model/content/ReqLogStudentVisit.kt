/*
 * Holds the organisation id and lecture id for a student visit, and both may be null.
 */
package com.talnenia.connect.model.content

import com.google.gson.annotations.SerializedName

data class ReqLogStudentVisit(@SerializedName("orgId")
                              var orgId: String? =null,
                              @SerializedName("lectureId")
                              var lectureId: String? =null)
