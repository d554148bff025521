/*
 * Gson model of one fee record, holding the amount paid, the total and its payment history;
 * dueDate and remarks are typed Any? so they accept any JSON shape.
 */
package com.talnenia.connect.data.model.fee

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("dueDate")
    val dueDate: Any? = Any(),
    @SerializedName("paid")
    val paid: Int = 0,
    @SerializedName("paymentHistory")
    val paymentHistory: List<PaymentHistory> = listOf(),
    @SerializedName("remarks")
    val remarks: Any? = Any(),
    @SerializedName("total")
    val total: Int = 0
)
