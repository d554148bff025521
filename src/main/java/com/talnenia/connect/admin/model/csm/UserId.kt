/*
 * Gson model for the nested userId object: phone, name, an Extras object, and the "_id" key read
 * as id.
 */
package com.talnenia.connect.admin.model.csm

import com.google.gson.annotations.SerializedName

data class UserId(
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("extras")
    val extras: Extras? = null,
    @SerializedName("_id")
    val id: String? = null
)
