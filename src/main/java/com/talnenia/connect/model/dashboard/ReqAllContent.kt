/*
 * Request body with a single orgId; var lets callers set it after construction.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

data class ReqAllContent(

	@field:SerializedName("orgId")
	var orgId: String? = null
)
