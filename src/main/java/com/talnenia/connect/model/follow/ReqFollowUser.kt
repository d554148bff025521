/*
 * Mutable pair of target id and org id, both nullable and null by default.
 */
package com.talnenia.connect.model.follow

data class ReqFollowUser(
        var to: String? = null,
        var orgId: String? = null)
