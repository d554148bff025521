/*
 * Carries one mutable, nullable orgId, which defaults to null and takes part in data-class
 * equality.
 */
package com.talnenia.connect.model.follow

data class ReqMyFollower(
    var orgId: String? = null
)
