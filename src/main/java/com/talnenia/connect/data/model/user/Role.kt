/*
 * Records a role as an integer code, with an active flag, an orgId and a roll number.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class Role(
    @SerializedName("active")
    val active: Boolean = false,
    @SerializedName("orgId")
    val orgId: String = "",
    @SerializedName("role")
    val role: Int = 0,
    @SerializedName("rollNumber")
    val rollNumber: String = ""
)
