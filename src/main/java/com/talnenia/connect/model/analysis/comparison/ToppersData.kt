/*
 * Groups a nullable list of UsersItem entries under a nullable id.
 */
package com.talnenia.connect.model.analysis.comparison

data class ToppersData(
    val id: String? = null,
    val users: List<UsersItem>? = null
)
