/*
 * Describes a folder by name, orgId, folderId, file count and the batches it lists.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so keys missing from the response stay null.
 */
data class RespAllContent(

	@field:SerializedName("batches")
	val batches: List<BatchesItem>? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("files")
	val files: Int? = null,

	@field:SerializedName("orgId")
	val orgId: String? = null,

	@field:SerializedName("folderId")
	val folderId: String? = null
)
