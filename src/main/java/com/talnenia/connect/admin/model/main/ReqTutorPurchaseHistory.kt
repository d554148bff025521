/*
 * Gson-serialized request holding an org ID plus start and end dates, all nullable strings that
 * default to null.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class ReqTutorPurchaseHistory(
    @SerializedName("orgId")
    var orgId: String? = null,
    @SerializedName("startDate")
    var startDate: String? = null,
    @SerializedName("endDate")
    var endDate: String? = null
)
