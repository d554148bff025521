/*
 * Describes one fee charged to a whole batch, with its amount, description, dates, payment type
 * and orgId, each under a JSON key of the same name.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class ReqStoreBatchFees(
    @SerializedName("amount") var amount: Int? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("batchId") var batchId: String? = null,
    @SerializedName("paymentDate") var paymentDate: String? = null,
    @SerializedName("reminderDate") var reminderDate: String? = null,
    @SerializedName("orgId") var orgId: String? = null,
    @SerializedName("paymentType") var paymentType: String? = null,
)
