/*
 * Request model carrying a single mutable, nullable orgId that is null by default.
 */
package com.talnenia.connect.model.profile

data class ReqFetchProfile(
    var orgId: String? = null,
)
