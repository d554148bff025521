/*
 * Gson request body naming a tutor fee ID and org ID, both nullable and defaulting to null.
 */
package com.talnenia.connect.admin.model.payment

import com.google.gson.annotations.SerializedName

data class ReqTutorTransactionInit(
    @SerializedName("tutorFeeId")
    var tutorFeeId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null
)
