/*
 * Gson model holding two product lists under the keys "private" and "public"; both lists use
 * JsonMemberPrivateItem and stay null when absent.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Product(
    @SerializedName("private")
    val jsonMemberPrivate: List<JsonMemberPrivateItem>? = null,
    @SerializedName("public")
    val jsonMemberPublic: List<JsonMemberPrivateItem>? = null
) : Serializable
