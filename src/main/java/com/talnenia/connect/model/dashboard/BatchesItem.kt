/*
 * Holds one batch's name and id; the JSON key "_id" fills id.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

data class BatchesItem(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
