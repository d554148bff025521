/*
 * Wraps a mutable orgId that Gson maps to and from the JSON key orgId.
 */
package com.talnenia.connect.model

import com.google.gson.annotations.SerializedName

data class ReqDashboardEvents (
	@SerializedName("orgId") var orgId : String? = null
)
