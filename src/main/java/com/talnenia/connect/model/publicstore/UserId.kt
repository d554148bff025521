/*
 * Name and identifier pair, with the Kotlin property id read from the JSON key "_id".
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserId(

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("_id")
    val id: String?=null
) : Serializable
