/*
 * Describes a batch by its name, id and list of users.
 */
package com.talnenia.connect.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key "_id" into id.
 */
data class RespFacultyBatches(

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("users")
    val users: List<String?>? = null
)
