/*
 * Request to send one message to several phone numbers within an organisation; Gson writes the
 * fields under the keys message, mobiles and orgId.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqSendMessage(
    @SerializedName("message") var content: String?= "",
    @SerializedName("mobiles") var phoneNo: List<String?>?= emptyList(),
    @SerializedName("orgId") var organizationId: String?= "",
)
