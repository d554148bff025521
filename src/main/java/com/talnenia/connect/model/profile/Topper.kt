/*
 * Groups three optional integer ranks, all null by default.
 */
package com.talnenia.connect.model.profile

data class Topper(
	val rank1: Int? = null,
	val rank2: Int? = null,
	val rank3: Int? = null,
)
