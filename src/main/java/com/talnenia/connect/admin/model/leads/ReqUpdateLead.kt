/*
 * Request body for editing the lead named by leadId within an organisation.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class ReqUpdateLead(
    @SerializedName("leadType")
    var leadType: String? = "",
    var contact: String? = "",
    @SerializedName("course") var courses: List<String>? = emptyList(),
    @SerializedName("leadId") var leadID: String? = "",
    @SerializedName("orgId") var organisation: String? = "",
    var name: String? = "",
    var description: String? = ""
)
