/*
 * Pairs one quiz id with a list of user ids rather than a single one.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqResumeAttempt (
   @SerializedName("quizId") var quizId: String? = null,
   @SerializedName("userId") var userId: List<String>? = null
)
