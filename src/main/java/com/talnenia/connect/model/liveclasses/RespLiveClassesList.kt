/*
 * One live class entry; all fields, nested UserId and OrgId included, default to null.
 */
package com.talnenia.connect.model.liveclasses

data class RespLiveClassesList(
    val name: String? = null,
    val channel: String? = null,
    val _id: String? = null,
    val userId: UserId? = null,
    val orgId: OrgId? = null
)
