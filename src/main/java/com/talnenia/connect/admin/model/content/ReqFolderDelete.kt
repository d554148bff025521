/*
 * Holds a folder id and an org id for Gson JSON mapping.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqFolderDelete (
   @SerializedName(value = "folderId") var folderId: String? = null,
   var orgId: String? = null
)
