/*
 * Wraps one nullable folder id, which stays null unless set.
 */
package com.talnenia.connect.admin.model.content

data class ReqFolderContent(var folderId: String? = null)
