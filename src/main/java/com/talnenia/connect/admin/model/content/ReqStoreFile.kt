/*
 * Groups StoreFileItem entries with an org id and a folder id.
 */
package com.talnenia.connect.admin.model.content

data class ReqStoreFile (
    var files: List<StoreFileItem>? = null,
    var orgId: String? = null,
    var folderId: String? = null
)
