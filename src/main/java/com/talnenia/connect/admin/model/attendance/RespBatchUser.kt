/*
 * Wraps a read-only, nullable list of UsersItem entries that is null when none is supplied.
 */
package com.talnenia.connect.admin.model.attendance

import com.talnenia.connect.admin.model.batch.UsersItem

data class RespBatchUser(
    val users: List<UsersItem>? = null
)
