/*
 * Carries two optional link strings, one for faculty and one for students, under matching JSON
 * keys.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

data class DescriptionLink(

	@field:SerializedName("forFaculty")
	val forFaculty: String? = null,

	@field:SerializedName("forStudent")
	val forStudent: String? = null
)
