/*
 * Gson request body with one nullable field, orgId, sent under the JSON key orgId.
 */
package com.talnenia.connect.admin.model.payment

import com.google.gson.annotations.SerializedName

data class ReqTutorPendingPayment(
    @SerializedName("orgId")
    var orgId: String? = null
)
