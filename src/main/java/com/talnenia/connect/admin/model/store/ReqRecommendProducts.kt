/*
 * Gson request body pairing an orgId with lists of batch and product strings, and either list may
 * be null.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqRecommendProducts(

	@field:SerializedName("batches")
	var batches: List<String>? = null,

	@field:SerializedName("orgId")
	var orgId: String? = null,

	@field:SerializedName("products")
	var products: List<String>? = null
)
