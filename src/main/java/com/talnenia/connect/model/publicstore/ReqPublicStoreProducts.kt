/*
 * Request body sending one orgId to Gson, left null unless set.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName

data class ReqPublicStoreProducts(

	@SerializedName("orgId")
	var orgId: String? = null
)
