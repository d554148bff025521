/*
 * One payment made against a fee record: its id, whole-number amount, date string and mode of
 * payment, as sent by the server.
 */
package com.talnenia.connect.data.model.fee

import com.google.gson.annotations.SerializedName

data class PaymentHistory(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("date")
    val date: String = "",
    @SerializedName("modeOfPayment")
    val modeOfPayment: String = ""
)
