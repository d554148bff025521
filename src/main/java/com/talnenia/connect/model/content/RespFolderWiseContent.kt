/*
 * Groups batches with two FilesItem lists, files and subFolder, plus name and orgId, all nullable.
 */
package com.talnenia.connect.model.content

data class RespFolderWiseContent(
	val batches: List<BatchesItem>? = null,
	val name: String? = null,
	val files: List<FilesItem>? = null,
	val orgId: String? = null,
	val subFolder: List<FilesItem>? = null
)
