/*
 * Bundles a name, a folder id and an org id, with Gson annotations pinning each JSON key to these
 * names.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqEditSubFolder(

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("folderId")
    var folderId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null,
)
