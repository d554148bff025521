/*
 * Gson-mapped role record with a numeric role, an active flag, an orgId and a rollNumber; active
 * stays true when its key is absent.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class Roles(

    @SerializedName("role")
    val role: Int = 0,

    @SerializedName("active")
    val active: Boolean = true,

    @SerializedName("orgId")
    val orgId: String = "",

    @SerializedName("rollNumber")
    val rollNumber: String = ""

)
