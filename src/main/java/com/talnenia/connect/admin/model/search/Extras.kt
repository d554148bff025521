/*
 * Groups optional user profile values, each typed Any? and null by default, so callers must cast
 * before use.
 */
package com.talnenia.connect.admin.model.search

data class Extras(
	val address: Any? = null,
	val fathersName: Any? = null,
	val city: Any? = null,
	val avatar: Any? = null,
	val state: Any? = null,
	val email: Any? = null,
	val parentPhone: Any? = null,
	val instituteName: Any? = null
)
