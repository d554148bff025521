/*
 * Wraps a single mutable orgId that starts as an empty string, not null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class ReqFetchFeeTransChart(
    var orgId: String? = "",
)
