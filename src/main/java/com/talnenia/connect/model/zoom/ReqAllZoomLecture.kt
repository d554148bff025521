/*
 * Carries one nullable orgId, keyed by its property name in JSON.
 */
package com.talnenia.connect.model.zoom

data class ReqAllZoomLecture(
    var orgId: String? = null
)
