/*
 * Pairs an optional id with an optional nested Users record.
 */
package com.talnenia.connect.admin.model.batch

data class UsersItem(
    val _id: String? = null,
    val users: Users? = null
)
