/*
 * Read-only record with an id, practicable id and type, users, and a deletedAt typed Any? that
 * accepts any value.
 */
package com.talnenia.connect.model.practice

data class RespFetchChallenges(

    val deletedAt: Any? = null,

    val by: By? = null,

    val practicableType: String? = null,

    val _id: String? = null,

    val practicableId: String? = null,

    val users: List<UsersItem>? = null
)
