/*
 * Holds nullable profile fields, all null by default, whose JSON keys Gson takes from the
 * SerializedName annotations.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the property id to the key targetUserId and organisationId to orgId, while the other
 * keys match their property names.
 */
data class ReqUpdateProfile(
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("rollNumber") val rollNumber: String? = null,
    @SerializedName("extras") val extras: Extras? = null,
    @SerializedName("targetUserId") val id: String? = null,
    @SerializedName("orgId") val organisationId: String? = null
)
