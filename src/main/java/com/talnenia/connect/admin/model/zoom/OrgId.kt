/*
 * Pairs an organisation name and id, with both defaulting to null when absent.
 */
package com.talnenia.connect.admin.model.zoom

data class OrgId(
    val name: String? = null,
    val id: String? = null
)
