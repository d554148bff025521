/*
 * Carries a folder name and an org id, both null by default.
 */
package com.talnenia.connect.admin.model.content

data class ReqStoreFolder (
    var name: String? = null,
    var orgId: String? = null
)
