/*
 * Models a user with name, phone, nested Extras and a list of organisation memberships.
 */
package com.talnenia.connect.admin.model.search

/**
 * Both the organisations list and its items may be null, so callers must check each level.
 */
data class User(
	val lastLogin: String? = null,
	val deletedAt: Any? = null,
	val password: String? = null,
	val organisations: List<OrganisationsItem?>? = null,
	val updatedAt: String? = null,
	val phone: String? = null,
	val V: Int? = null,
	val name: String? = null,
	val createdAt: String? = null,
	val extras: Extras? = null,
	val _id: String? = null,
	val fcmToken: String? = null
)
