/*
 * Holds product-sold counts for the current week, last week and overall.
 */
package com.talnenia.connect.admin.model.main

data class RespFetchLastWeekProductSold(
	var currentWeekProductSoldTotal: Int? = 0,
	var lastWeekProductSoldTotal: Int? = 0,
	var totalProductSold: Int? = 0
)
