/*
 * Holds a classId plus a sectionFilter that defaults to 1 rather than null.
 */
package com.talnenia.connect.model.liveclasses

data class ReqVideoDetails (
    var classId: String? = null,
    var sectionFilter: Int? = 1,
)
