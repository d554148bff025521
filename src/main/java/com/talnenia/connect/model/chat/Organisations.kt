/*
 * Membership record read by Gson; every field is nullable, so a missing key stays null.
 */
package com.talnenia.connect.model.chat

import com.google.gson.annotations.SerializedName

data class Organisations(

    @field:SerializedName("role")
    val role: Int? = null,

    @field:SerializedName("isSelfRegistered")
    val isSelfRegistered: Boolean? = null,

    @field:SerializedName("registrationType")
    val registrationType: Boolean? = null,

    @field:SerializedName("rollNumber")
    val rollNumber: String? = null,

    @field:SerializedName("active")
    val active: Boolean? = null,

    @field:SerializedName("orgId")
    val orgId: String? = null
)
