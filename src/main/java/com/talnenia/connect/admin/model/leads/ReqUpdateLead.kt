package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class ReqUpdateLead(
    @SerializedName("leadType")
    var LeadType: String? = "",
    var contact: String? = "",
    var course: List<String>? = emptyList(),
    var leadId: String? = "",
    var orgId: String? = "",
    var name: String? = "",
    var description: String? = ""
)
