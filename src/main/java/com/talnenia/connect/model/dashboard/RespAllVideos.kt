/*
 * Gson model for one video folder entry; the JSON key "sections" is read into the integer files
 * property, and "_id" into id.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

data class RespAllVideos(

    @SerializedName("name") val name: String? = null,
    @SerializedName("sections") val files: Int? = null,
    @SerializedName("orgId") val orgId: String? = null,
    @SerializedName("folderId") val folderId: String? = null,
    @SerializedName("_id") val id: String? = null
)
