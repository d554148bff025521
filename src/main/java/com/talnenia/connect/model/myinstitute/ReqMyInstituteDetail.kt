/*
 * Carries one organisation id, mutable so it can be set after construction.
 */
package com.talnenia.connect.model.myinstitute

data class ReqMyInstituteDetail(
    var orgId: String? = null
)
