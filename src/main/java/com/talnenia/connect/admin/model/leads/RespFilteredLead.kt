/*
 * Holds one lead parsed by Gson; the leadType JSON key is mapped onto the capitalised LeadType
 * property, and every other key matches its property name.
 */
package com.talnenia.connect.admin.model.leads

import com.google.gson.annotations.SerializedName

data class RespFilteredLead(

	@field:SerializedName("leadType")
	var LeadType: String? = "",

	var __v: Int? = 0,

	var _id: String? = "",

	var contact: String? = "",

	var course: List<String?>? = emptyList(),

	var created_at: String? = "",

	var deletedAt: String? = "",

	var description: String? = "",

	var name: String? = "",

	var orgId: String? = "",

	var updated_at: String? = ""
)
