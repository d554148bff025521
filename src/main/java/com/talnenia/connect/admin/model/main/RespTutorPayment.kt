/*
 * A tutor payment: id from "_id", amount as a Double so fractions are kept, and both dates as raw
 * strings. All fields are nullable.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class RespTutorPayment(
    @SerializedName("_id"          ) var id           : String? = null,
    @SerializedName("amount"       ) var amount       : Double? = null,
    @SerializedName("paymentDate"  ) var paymentDate  : String? = null,
    @SerializedName("reminderDate" ) var reminderDate : String? = null
)
