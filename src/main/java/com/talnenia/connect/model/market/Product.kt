/*
 * Splits items by the JSON keys "private" and "public"; both lists parse their entries as
 * JsonMemberPublicItem.
 */
package com.talnenia.connect.model.market

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("private")
    val jsonMemberPrivate: List<JsonMemberPublicItem>? = null,
    @SerializedName("public")
    val jsonMemberPublic: List<JsonMemberPublicItem>? = null
)
