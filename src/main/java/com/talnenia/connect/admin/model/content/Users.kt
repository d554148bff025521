/*
 * Reads an id from the "_id" key and a name; either may be null.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class Users(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null
)
