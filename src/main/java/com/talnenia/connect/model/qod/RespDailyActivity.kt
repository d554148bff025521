/*
 * Response holding an id and a nullable list whose items may themselves be null.
 */
package com.talnenia.connect.model.qod

data class RespDailyActivity(
    val response: List<ResponseItem?>? = null,
    val _id: String? = null
)
