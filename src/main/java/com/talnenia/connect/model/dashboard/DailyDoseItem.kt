/*
 * Pairs an optional _id with an optional list of ResponseItem entries.
 */
package com.talnenia.connect.model.dashboard

data class DailyDoseItem(

	val response: List<ResponseItem>? = null,
	val _id: String? = null
)
