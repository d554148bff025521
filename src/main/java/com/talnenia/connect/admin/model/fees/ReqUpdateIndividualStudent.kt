/*
 * Updates one student fee record by its studentFeeId, with a status flag and new amount, dates and
 * payment type.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class ReqUpdateIndividualStudent(
    var studentFeeId: String? = null,
    var status: Boolean? = null,
    @SerializedName("amount") var amount: Int? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("paymentDate") var paymentDate: String? = null,
    @SerializedName("reminderDate") var reminderDate: String? = null,
    @SerializedName("paymentType") var paymentType: String? = null,
)
