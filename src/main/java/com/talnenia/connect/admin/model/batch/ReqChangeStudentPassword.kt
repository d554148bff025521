/*
 * Request body that sets one password for a list of user ids in an organisation, with flags for
 * active state and notification.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqChangeStudentPassword(
    var active: Boolean?= false,
    @SerializedName("orgId") var organizationId: String?= "",
    var password: String?= "",
    var userId: List<String?>?= emptyList(),
    var shouldSendNotification: Boolean? = false,
)
