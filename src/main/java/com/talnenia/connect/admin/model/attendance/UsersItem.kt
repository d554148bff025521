/*
 * Pairs an identifier with an optional nested Users record; both default to null.
 */
package com.talnenia.connect.admin.model.attendance

data class UsersItem(
    val _id: String? = null,
    val users: Users? = null
)
