/*
 * Nullable folder fields defaulting to null, with no behaviour beyond data-class equality and
 * copy.
 */
package com.talnenia.connect.admin.model.content

data class RespFetchFolder(
	val batches: List<String?>? = null,
	val name: String? = null,
	val createdAt: String? = null,
	val files: Int? = null,
	val orgId: String? = null,
	val folderId: String? = null
)
