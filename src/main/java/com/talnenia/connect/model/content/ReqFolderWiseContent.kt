/*
 * Selects content by folder id, with folderFilter set to 1 unless the caller overrides it.
 */
package com.talnenia.connect.model.content

data class ReqFolderWiseContent(var folderId: String? =null,
                                var folderFilter: Int? = 1)
