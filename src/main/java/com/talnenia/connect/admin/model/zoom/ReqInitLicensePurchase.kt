/*
 * Holds one nullable orgId, which Gson maps to the JSON key "orgId".
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqInitLicensePurchase(

	@field:SerializedName("orgId")
	var orgId: String? = null

)
