/*
 * Maps the JSON keys x and y onto nullable X, a string, and Y, an integer.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class ThisYearRevenueItem(

	@field:SerializedName("x")
	val X: String? = null,

	@field:SerializedName("y")
	val Y: Int? = null
)
