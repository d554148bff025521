/*
 * Wraps the JSON key latestTransactions as a list, which stays null when the key is absent.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class RespStudentFeesTransaction(

	@field:SerializedName("latestTransactions")
	val latestTransactions: List<LatestTransactionsItem>? = null
)
