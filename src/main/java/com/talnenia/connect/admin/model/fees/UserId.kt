/*
 * Holds an optional phone, name and id, with Gson mapping the JSON key _id onto id; Serializable
 * permits Java serialization.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserId(
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("name")  val name: String? = null,
        @SerializedName("_id")   val id: String?     = null,
): Serializable
