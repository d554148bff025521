/*
 * Pairs a folder id with an org id; Gson annotations pin their JSON keys, so renaming a property
 * keeps its key.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqDeleteSubFolder(

    @SerializedName("folderId")
    var folderId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null,
)
