package com.talnenia.connect.admin.model.enquiry

import com.google.gson.annotations.SerializedName

/**
 * The myOrganisation property is written to JSON under the key orgId.
 */
data class ReqFetchOrgCourses(
    @SerializedName("orgId") var myOrganisation: String? = null
)
