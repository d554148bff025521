/*
 * Holds a folder's name, orgId, batches and files; each field defaults to null.
 */
package com.talnenia.connect.admin.model.content

data class RespFolderContent(

	val batches: List<BatchesItem>? = null,

	val name: String? = null,

	val files: List<FilesItem>? = null,

	val orgId: String? = null
)
