/*
 * Read-only result that pairs a nullable id with a nullable list of UsersItem entries.
 */
package com.talnenia.connect.model.practice

data class RespChallengeCompare(

    val _id: String? = null,

    val users: List<UsersItem>? = null
)
