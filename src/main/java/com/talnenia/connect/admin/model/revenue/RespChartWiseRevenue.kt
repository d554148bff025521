/*
 * Wraps the thisYearRevenue list; both the list and each item may be null.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class RespChartWiseRevenue(

	@field:SerializedName("thisYearRevenue")
	val thisYearRevenue: List<ThisYearRevenueItem?>? = null
)
