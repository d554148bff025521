/*
 * The reply's "message" string alone, left null when absent.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class RespStoreStudentInstallment(
    @SerializedName("message")
    val message: String? = null
)
