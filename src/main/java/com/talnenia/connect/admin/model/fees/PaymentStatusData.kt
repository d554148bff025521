/*
 * Carries a user's id, name, payment date, integer amount and a status flag, none nullable.
 */
package com.talnenia.connect.admin.model.fees

import java.io.Serializable

data class PaymentStatusData(
    val userId: String,
    val userName: String,

    val paymentDate: String,
    val amount: Int,
    val status: Boolean

) : Serializable
