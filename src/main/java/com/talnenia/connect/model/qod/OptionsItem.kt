/*
 * Serializable immutable value holder whose three fields are nullable and default to null.
 */
package com.talnenia.connect.model.qod

import java.io.Serializable

data class OptionsItem(
	val correct: Boolean? = null,
	val _id: String? = null,
	val value: String? = null
):Serializable
