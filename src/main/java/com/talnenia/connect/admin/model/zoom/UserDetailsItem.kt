/*
 * Nullable record pairing a user's id and name with a date and presence flag.
 */
package com.talnenia.connect.admin.model.zoom

data class UserDetailsItem(
	val date: String? = null,
	val id: String? = null,
	val present: Boolean? = null,
	val userId: String? = null,
	val userName: String? = null
)
