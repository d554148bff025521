/*
 * Read-only role, orgId and platform, plus a nullable list of RightItem.
 */
package com.talnenia.connect.model.userrights

data class RespUserRights(
    val role: Int? = null,
    val right: List<RightItem>? = null,
    val orgId: String? = null,
    val platform: String? = null
)
