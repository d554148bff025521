/*
 * Serializable value pairing an optional name with an optional _id.
 */
package com.talnenia.connect.model.qod

import java.io.Serializable

/**
 * Both fields default to null, so SubjectId() builds an empty instance.
 */
data class SubjectId(

	val name: String? = null,

	val _id: String? = null
):Serializable
