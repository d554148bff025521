/*
 * Wraps a single mutable liveId, null until the caller assigns it.
 */
package com.talnenia.connect.model.liveclasses

data class ReqCheckLiveLecture (
    var liveId: String? = null
)
