/*
 * Holds nullable contact and address strings; coordinates are strings too, so callers must parse
 * them.
 */
package com.talnenia.connect.model.myinstitute

data class Location(
	val pincode: String? = null,
	val address: String? = null,
	val city: String? = null,
	val phone: String? = null,
	val state: String? = null,
	val lat: String? = null,
	val long: String? = null,
	val jsonMemberLong: String? = null,
	val email: String? = null
)
