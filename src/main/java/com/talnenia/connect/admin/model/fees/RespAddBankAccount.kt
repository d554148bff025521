/*
 * Reads the message text returned after adding a bank account; it may be null.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class RespAddBankAccount(
    @SerializedName("message")
    val message: String? = null
)
