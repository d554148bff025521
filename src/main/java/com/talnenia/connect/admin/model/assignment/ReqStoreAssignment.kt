package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqStoreAssignment(

	@field:SerializedName("batches")
	var batches: List<String>? = null,

	@field:SerializedName("endDate")
	var endDate: String? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("startDate")
	var startDate: String? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null,

	@field:SerializedName("attachements")
	var attachements: List<AttachementsItem>? = null,

	@field:SerializedName("marks")
	var marks: Int? = null
)
