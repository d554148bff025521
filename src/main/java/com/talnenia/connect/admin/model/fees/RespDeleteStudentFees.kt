/*
 * A single nullable message read from the "message" key.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class RespDeleteStudentFees(
    @SerializedName("message")
    val message: String? = null
)
