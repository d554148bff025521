/*
 * Holds a nullable user id and org id for one request; both default to null.
 */
package com.talnenia.connect.model.otheruser

data class ReqOtherUser(
    var userId: String? = null,
    var orgId: String? = null
)
