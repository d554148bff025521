/*
 * Pairs an organization name with its id; either may be null.
 */
package com.talnenia.connect.model.liveclasses

data class OrgId(
    val name: String? = null,
    val id: String? = null
)
