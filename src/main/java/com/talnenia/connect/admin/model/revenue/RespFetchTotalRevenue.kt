/*
 * Holds the totalRevenue integer read from JSON, or null if it is absent.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class RespFetchTotalRevenue(

	@field:SerializedName("totalRevenue")
	val totalRevenue: Int? = null
)
