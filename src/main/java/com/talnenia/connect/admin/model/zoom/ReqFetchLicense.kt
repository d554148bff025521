/*
 * Wraps a single mutable orgId string that stays null until it is set.
 */
package com.talnenia.connect.admin.model.zoom

data class ReqFetchLicense(

    var orgId: String? = null,
)
