/*
 * Gson wrapper whose "subjectData" key holds a SubjectData object.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class ChapterResponse(
    @SerializedName("subjectData")
    val subjectData: SubjectData = SubjectData()
)
