/*
 * Carries the orgId sent when asking for total revenue.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class ReqFetchTotalRevenue(
    @field:SerializedName("orgId")
    var orgId: String? = null,
)
