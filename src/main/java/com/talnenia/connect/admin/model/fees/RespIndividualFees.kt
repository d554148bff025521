/*
 * One fee record as Gson reads it. Amount is a whole Int, both dates stay raw strings, status is a
 * Boolean, and every field may be null.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RespIndividualFees(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("reminderDate") val reminderDate: String? = null,
    @SerializedName("status") val status: Boolean? = null
) : Serializable
