/*
 * Holds six nullable fields, each defaulting to null, so any subset can be supplied.
 */
package com.talnenia.connect.admin.model.attendance

data class OrganisationsItem(

	val role: Int? = null,

	val isSelfRegistered: Boolean? = null,

	val registrationType: Boolean? = null,

	val rollNumber: String? = null,

	val active: Boolean? = null,

	val orgId: String? = null
)
