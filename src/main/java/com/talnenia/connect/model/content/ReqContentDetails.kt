/*
 * Carries only an optional batch id, which is null by default.
 */
package com.talnenia.connect.model.content

data class ReqContentDetails(
    var batchId: String? = null
)
