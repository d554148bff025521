/*
 * Holds a user's name and id, both read-only and nullable.
 */
package com.talnenia.connect.admin.model.quiz

data class UsersItem(
	val name: String? = null,

	val id: String? = null
)
