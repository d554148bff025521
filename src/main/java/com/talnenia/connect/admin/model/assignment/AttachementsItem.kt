/*
 * Gson fills each field from the JSON key named in its annotation. The @field target puts that
 * annotation on the backing field, which is what Gson reads. A missing key leaves its field null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AttachementsItem(

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("url")
	var url: String? = null,

	@field:SerializedName("size")
	var size: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null,

	@field:SerializedName("created_at")
	var createdAt: String? = null
) : Serializable
