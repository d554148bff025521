/*
 * Gson-mapped subfolder fields, all nullable; batches is a List<Any>, so Gson serializes each
 * element by its runtime type.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class ReqAddSubFolder(
	@SerializedName("batches") 	var batches: List<Any>? = null,
	@SerializedName("name") 	var name: String? = null,
	@SerializedName("orgId") 	var orgId: String? = null,
	@SerializedName("folderId") 	var folderId: String? = null
)
