/*
 * Holds a name and an avatar string, both nullable and defaulting to null.
 */
package com.talnenia.connect.model.doubts

data class AskedBy(
	val name: String? = null,
	val avatar: String? = null
)
