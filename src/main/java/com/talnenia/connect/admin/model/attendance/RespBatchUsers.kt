/*
 * Has the same shape as RespBatchUser: a nullable UsersItem list that defaults to null.
 */
package com.talnenia.connect.admin.model.attendance

data class RespBatchUsers(
    val users: List<UsersItem>? = null
)
