/*
 * Holds one recent transaction as read by Gson, with each field null when its JSON key is missing.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

/**
 * The JSON key created_at maps to createdAt, and the date is kept as a raw string.
 */
data class LatestTransactionsItem(

	@field:SerializedName("amount")
	val amount: Int? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("userName")
	val userName: String? = null,

	@field:SerializedName("userId")
	val userId: String? = null
)
