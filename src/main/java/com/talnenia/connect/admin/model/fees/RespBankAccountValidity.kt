/*
 * Carries only a nullable message, taken from the "message" key.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class RespBankAccountValidity(
    @SerializedName("message")
    val message: String? = null
)
