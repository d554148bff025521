/*
 * Wraps a single optional org id, which stays null unless assigned.
 */
package com.talnenia.connect.admin.model.content

data class ReqViewContent(
    var orgId: String?=null
)
