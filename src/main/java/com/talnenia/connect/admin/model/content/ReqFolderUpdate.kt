/*
 * Carries batch ids, a new name, a folder id and an org id.
 */
package com.talnenia.connect.admin.model.content

data class ReqFolderUpdate (
   var batches: List<String>? = null,
   var name: String? = null,
   var folderId: String? = null,
   var orgId: String? = null
)
