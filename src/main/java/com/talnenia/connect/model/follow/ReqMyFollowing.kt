/*
 * Wraps one mutable orgId; because it defaults to null, the no-argument constructor works.
 */
package com.talnenia.connect.model.follow

data class ReqMyFollowing(
    var orgId: String? = null
)
