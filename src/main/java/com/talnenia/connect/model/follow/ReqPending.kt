/*
 * Holds one mutable orgId, null by default and compared by value as a data class.
 */
package com.talnenia.connect.model.follow

data class ReqPending(
    var orgId: String? = null
)
