/*
 * Request body with a single nullable size value, kept as a string.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqOrgId(
    var size: String? = null
)
