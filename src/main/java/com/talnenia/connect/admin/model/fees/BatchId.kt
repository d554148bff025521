/*
 * Holds a batch's name and id, which Gson maps from the JSON keys name and _id.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BatchId(

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("_id")
    val id: String? = null
):Serializable
