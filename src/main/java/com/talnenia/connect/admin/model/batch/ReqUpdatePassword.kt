/*
 * Pairs one password with a nullable list of user ids, both null by default.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUpdatePassword(
    var password: String? = null,
    var userId: List<String>? = null
)
