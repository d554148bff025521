/*
 * Holds a name and a section id, and the explicit keys match the property names.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqUpdateVideoFile (
    @SerializedName("name") var name: String? = null,
    @SerializedName("sectionId") var sectionId: String? = null
)
