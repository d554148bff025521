/*
 * Carries a nullable feedback flag under the Gson key feedback, where the default null stays
 * distinct from false.
 */
package com.talnenia.connect.admin.model.feedback

import com.google.gson.annotations.SerializedName

data class RespCheckAdminFeedback(
    @SerializedName("feedback")
    val feedback: Boolean? = null
)
