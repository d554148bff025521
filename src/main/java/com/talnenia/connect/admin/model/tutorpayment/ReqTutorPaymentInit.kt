/*
 * Gson request body that names a tutor fee and its organisation; both ids default to null.
 */
package com.talnenia.connect.admin.model.tutorpayment

import com.google.gson.annotations.SerializedName

data class ReqTutorPaymentInit(
    @SerializedName("tutorFeeId")
    var tutorFeeId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null
)
