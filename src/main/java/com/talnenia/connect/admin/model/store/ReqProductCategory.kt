/*
 * Gson request body holding a single orgId value, which defaults to null.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqProductCategory(

	@field:SerializedName("orgId")
	var orgId: String? = null
)
