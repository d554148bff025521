/*
 * One named entry with an _id and a nullable Boolean status.
 */
package com.talnenia.connect.model.userrights

data class RightItem(
    val name: String? = null,
    val _id: String? = null,
    val status: Boolean? = null
)
