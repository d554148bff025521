/*
 * One subscription option as Gson parses it from JSON.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The id property reads the JSON key "_id", and any field may be null.
 */
data class SubscriptionModelsItem(
	@field:SerializedName("amount")
	val amount: Int? = null,
	@field:SerializedName("validity")
	val validity: Int? = null,
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
)
