/*
 * Plain data holder for a user record whose fields are all nullable and default to null.
 */
package com.talnenia.connect.admin.model.batch

data class Users(
    val deletedAt: Any? = null,
    val organisations: List<OrganisationsItem>? = null,
    val phone: String? = null,
    val name: String? = null,
    val extras: Extras? = null,
    val _id: String? = null
)
