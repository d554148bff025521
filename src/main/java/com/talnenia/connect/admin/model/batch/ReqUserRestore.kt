/*
 * Lists the ids of the users to restore within the organization given by orgId.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUserRestore(
    var orgId: String? = null,
    var userId: List<String>? = null
)
