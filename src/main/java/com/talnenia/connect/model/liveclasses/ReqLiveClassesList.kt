/*
 * Wraps a single mutable orgId, which starts null if not given.
 */
package com.talnenia.connect.model.liveclasses

data class ReqLiveClassesList (
    var orgId: String? = null
)
