/*
 * Quiz settings that Gson maps from JSON keys onto backing fields; because every property has a
 * default, keys missing from the JSON keep those defaults.
 */
package com.talnenia.connect.admin.model.quiz

import com.google.gson.annotations.SerializedName

data class Setting(

	@field:SerializedName("attempts")
	val attempts: Int = 0,

	@field:SerializedName("isSuffle")
	val isSuffle: Boolean = false,

	@field:SerializedName("public")
	val `public`: Boolean = false,

	@field:SerializedName("security")
	val security: Boolean = false,

	@field:SerializedName("sendMessageToParents")
	val sendMessageToParents: Boolean = false,

	@field:SerializedName("sendMessageToStudent")
	val sendMessageToStudent: Boolean = false,

	@field:SerializedName("solutionReleaseAt")
	val solutionReleaseAt: Any? = Any(),

	@field:SerializedName("solutionReleaseType")
	val solutionReleaseType: Int = 0
)
