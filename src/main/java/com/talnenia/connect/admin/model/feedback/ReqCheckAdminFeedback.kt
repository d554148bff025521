/*
 * Sends one orgId under the Gson key orgId; it stays null unless set.
 */
package com.talnenia.connect.admin.model.feedback

import com.google.gson.annotations.SerializedName

data class ReqCheckAdminFeedback(
    @SerializedName("orgId")
    var orgId: String? = null
)
