/*
 * Notification request for one student; its JSON keys body, orgId and studentId differ from the
 * Kotlin property names.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqNotifyStudent(
    @SerializedName("body") var content: String?= "",
    @SerializedName("orgId") var organizationId: String?= "",
    @SerializedName("studentId") var user: String?= "",
)
