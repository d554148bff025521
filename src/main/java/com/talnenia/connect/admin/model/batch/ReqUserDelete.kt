/*
 * Lists the ids of the users to delete within one organization.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqUserDelete(
    var userId: List<String>? = null,
    @SerializedName("orgId") var organizationId: String? = null
)
