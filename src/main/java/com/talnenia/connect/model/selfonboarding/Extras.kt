/*
 * Unlike the other models here, all three strings are non-null with no defaults, so each must be
 * passed when constructing.
 */
package com.talnenia.connect.model.selfonboarding

data class Extras(

	val firebaseProjectId: String,

	val googleAnalyticsID: String,

	val pixel_id: String
)
