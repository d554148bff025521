/*
 * Has the same shape: a single mutable orgId that stays null unless it is set.
 */
package com.talnenia.connect.model.follow

data class ReqMyFollowers(
    var orgId: String? = null
)
