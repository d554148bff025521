/*
 * Holds quiz settings as nullable fields, each null by default so that missing JSON keys stay
 * null.
 */
package com.talnenia.connect.admin.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key "public" maps to jsonMemberPublic, and the other fields use their own names as
 * keys.
 */
data class Settings(

	var solutionReleaseType: Int? = null,

	var security: Boolean? = null,

	@field:SerializedName("public")
	var jsonMemberPublic: Boolean? = null,

	var solutionReleaseAt: Any? = null,

	var sendMessageToParents: Boolean? = null,

	var sendMessageToStudent: Boolean? = null,

	var attempts: Int? = null
) : Serializable
